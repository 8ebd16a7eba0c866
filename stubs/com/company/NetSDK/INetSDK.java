// Stand-in for the camera SDK's com.company.NetSDK.INetSDK (not served by any registry): one simulated camera, no network.
package com.company.NetSDK;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Simulated camera SDK. Thread-safe: state lives in concurrent maps, each real play has its own lock. */
public class INetSDK {
    public static final String TAG = "CameraSDK";

    /** Settings of the simulated camera: system property names and defaults, read at each LoginEx. */
    private static final class Camera {
        final String ip = System.getProperty("dahua.camera.ip", "127.0.0.1");
        final int port = Integer.getInteger("dahua.camera.port", 37777);
        final String user = System.getProperty("dahua.camera.user", "admin");
        final String password = System.getProperty("dahua.camera.password", "admin123");
        final int channels = Integer.getInteger("dahua.camera.channels", 4);
        final int videoIn = Integer.getInteger("dahua.camera.videoIn", 4);
        final int remoteIn = Integer.getInteger("dahua.camera.remoteIn", 0);
        final int alarmOuts = Integer.getInteger("dahua.camera.alarmOuts", 2);

        /** Channels usable for PTZ and real play; an unknown count (-1) falls back to the production definition. */
        int usableChannels() {
            return channels >= 0 ? channels : videoIn + remoteIn;
        }
    }

    /** One open real play. Frames are sent and stopped under its monitor. */
    private static final class Play {
        final long login;
        final int channel;
        CB_fRealDataCallBackEx callback;
        ScheduledFuture<?> task;
        boolean open = true;
        int frames;

        Play(long login, int channel) {
            this.login = login;
            this.channel = channel;
        }
    }

    private static final String ALARM_CAPS = "alarm.getAlarmCaps";
    private static final Pattern ALARM_OUT = Pattern.compile("\"alarmOut\"\\s*:\\s*(-?\\d{1,9})");
    private static final String[] PTZ_NAMES = {"up", "down", "left", "right"};

    private static final AtomicLong nextLogin = new AtomicLong(1000);
    private static final AtomicLong nextReal = new AtomicLong(0);
    private static final Map<Long, Camera> logins = new ConcurrentHashMap<>();
    private static final Map<Long, Play> plays = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService frameSender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CameraSDK-frames");
        t.setDaemon(true);
        return t;
    });

    private static void log(String text) {
        Log.i(TAG, text);
    }

    /** Logs "handle H: what -> result" under the login handle and returns the result. */
    private static boolean logResult(long handle, String what, boolean result) {
        log("handle " + handle + ": " + what + " -> " + result);
        return result;
    }

    private static boolean validChannel(long handle, int channel) {
        Camera camera = logins.get(handle);
        return camera != null && channel >= 0 && channel < camera.usableChannels();
    }

    public static void LoadLibrarys() {
    }

    /** The disconnect callback is never called: the simulated camera never drops. */
    public static boolean Init(CB_fDisConnect cb) {
        log("Init");
        return true;
    }

    /** Stops every real play and forgets all logins. */
    public static void Cleanup() {
        for (Long realHandle : new ArrayList<>(plays.keySet())) {
            stop(realHandle);
        }
        logins.clear();
        log("Cleanup");
    }

    // The simulated camera connects at once and never drops, so the set-up calls below have
    // nothing to act on.
    public static void SetConnectTime(int waitMs, int tries) {
    }

    public static void SetNetworkParam(NET_PARAM param) {
    }

    public static void SetAutoReconnect(CB_fHaveReConnect cb) {
    }

    public static void SetSubconnCallBack(CB_fSubDisConnect cb) {
    }

    /** Returns a fresh login handle when all four settings match exactly, else 0. Fills info on success. */
    public static long LoginEx(String ip, int port, String user, String password, int specCap, Object capParam,
                               NET_DEVICEINFO info, Integer error) {
        Camera camera = new Camera();
        String what = "LoginEx " + ip + ":" + port + " " + user + " -> ";
        if (!Objects.equals(ip, camera.ip) || port != camera.port
                || !Objects.equals(user, camera.user) || !Objects.equals(password, camera.password)) {
            log(what + "refused");
            return 0;
        }
        long handle = nextLogin.incrementAndGet();
        logins.put(handle, camera);
        if (info != null) {
            info.byChanNum = camera.channels;
            info.byAlarmOutPortNum = camera.alarmOuts;
        }
        log(what + "handle " + handle);
        return handle;
    }

    /** Logs out a logged-in handle and stops its real plays. */
    public static boolean Logout(long handle) {
        boolean known = logins.remove(handle) != null;
        if (known) {
            for (Map.Entry<Long, Play> e : plays.entrySet()) {
                if (e.getValue().login == handle) {
                    stop(e.getKey());
                }
            }
        }
        return logResult(handle, "Logout", known);
    }

    /** For "alarm.getAlarmCaps" writes {"alarmOut":N} into buffer, NUL-terminated if room. */
    public static boolean QueryNewSystemInfo(long handle, String command, int channel, char[] buffer, Integer error,
                                             int waitMs) {
        Camera camera = logins.get(handle);
        boolean ok = false;
        if (camera != null && ALARM_CAPS.equals(command) && buffer != null) {
            String json = "{\"alarmOut\":" + camera.alarmOuts + "}";
            ok = json.length() <= buffer.length;
            if (ok) {
                json.getChars(0, json.length(), buffer, 0);
                if (json.length() < buffer.length) {
                    buffer[json.length()] = '\0';
                }
            }
        }
        return logResult(handle, "QueryNewSystemInfo " + command + " channel " + channel, ok);
    }

    /** Parses the "alarm.getAlarmCaps" reply into a CFG_CAP_ALARM_INFO. */
    public static boolean ParseData(String command, char[] buffer, Object out, Object reserved) {
        boolean ok = false;
        if (ALARM_CAPS.equals(command) && buffer != null && out instanceof CFG_CAP_ALARM_INFO) {
            String text = new String(buffer);
            int end = text.indexOf('\0');
            Matcher m = ALARM_OUT.matcher(end >= 0 ? text.substring(0, end) : text);
            if (m.find()) {
                ((CFG_CAP_ALARM_INFO) out).nAlarmOutCount = Integer.parseInt(m.group(1));
                ok = true;
            }
        }
        log("ParseData " + command + " -> " + ok);
        return ok;
    }

    /** Fills the definition from the settings read at that login. */
    public static boolean QueryProductionDefinition(long handle, SDK_PRODUCTION_DEFNITION def, int waitMs) {
        Camera camera = logins.get(handle);
        boolean ok = camera != null && def != null;
        if (ok) {
            def.nVideoInChannel = camera.videoIn;
            def.nMaxRemoteInputChannels = camera.remoteIn;
        }
        return logResult(handle, "QueryProductionDefinition", ok);
    }

    /** Starts (stop false) or stops a PTZ movement; command 0 up, 1 down, 2 left, 3 right; speed is param2. */
    public static boolean SDKPTZControl(long handle, int channel, int command, byte param1, byte param2, byte param3,
                                        boolean stop) {
        String name = command >= 0 && command < PTZ_NAMES.length ? PTZ_NAMES[command] : String.valueOf(command);
        return logResult(handle, "SDKPTZControl channel " + channel + " command " + name + " speed " + param2
                + (stop ? " stop" : " start"), validChannel(handle, channel));
    }

    /** Absolute pan/tilt/zoom move. */
    public static boolean SDKPTZMoveTo(long handle, int channel, int x, int y, int zoom) {
        return logResult(handle, "SDKPTZMoveTo channel " + channel + " x " + x + " y " + y + " zoom " + zoom,
                validChannel(handle, channel));
    }

    public static boolean SetAlarmOut(long handle, int index, boolean on) {
        Camera camera = logins.get(handle);
        return logResult(handle, "SetAlarmOut " + index + (on ? " on" : " off"),
                camera != null && index >= 0 && index < camera.alarmOuts);
    }

    /** Opens real play; returns a fresh real handle, or 0. Frames go to the callback every 40 ms. */
    public static long RealPlay(long handle, int channel) {
        if (!validChannel(handle, channel)) {
            logResult(handle, "RealPlay channel " + channel, false);
            return 0;
        }
        long realHandle = nextReal.incrementAndGet();
        Play play = new Play(handle, channel);
        synchronized (play) {
            plays.put(realHandle, play);
            play.task = frameSender.scheduleAtFixedRate(() -> sendFrame(realHandle, play), 40, 40,
                    TimeUnit.MILLISECONDS);
        }
        log("handle " + handle + ": RealPlay channel " + channel + " -> real handle " + realHandle);
        return realHandle;
    }

    private static void sendFrame(long realHandle, Play play) {
        synchronized (play) {
            if (!play.open || play.callback == null) {
                return;
            }
            int n = play.frames++;
            byte[] frame = {'D', 'H', 'A', 'V', (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n,
                    (byte) play.channel, 0, 0, 0, 0, 0, 0, 0};
            try {
                play.callback.invoke(realHandle, 0, frame, frame.length, 0);
            } catch (RuntimeException e) {
                Log.w(TAG, "real handle " + realHandle + ": callback failed", e);
            }
        }
    }

    /** Sets (or with null removes) the data callback of an open real play. */
    public static boolean SetRealDataCallBack(long realHandle, CB_fRealDataCallBackEx cb) {
        Play play = plays.get(realHandle);
        boolean ok = false;
        if (play != null) {
            synchronized (play) {
                ok = play.open;
                if (ok) {
                    play.callback = cb;
                }
            }
        }
        return logResult(play != null ? play.login : 0, "SetRealDataCallBack real handle " + realHandle, ok);
    }

    /** Stops the frames of a real play; no callback runs after this returns true. */
    public static boolean StopRealPlay(long realHandle) {
        Play play = plays.get(realHandle);
        return logResult(play != null ? play.login : 0, "StopRealPlay real handle " + realHandle, stop(realHandle));
    }

    private static boolean stop(long realHandle) {
        Play play = plays.remove(realHandle);
        if (play == null) {
            return false;
        }
        synchronized (play) {
            play.open = false;
            play.callback = null;
            play.task.cancel(false);
        }
        return true;
    }
}
