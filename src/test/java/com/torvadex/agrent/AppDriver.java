package com.torvadex.agrent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.company.NetSDK.INetSDK;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StandardMessageCodec;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Flutter does: MainActivity started, the Dart side calling the plugin. */
public final class AppDriver {
    public final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    public DartExecutor dart() {
        return main.get().getFlutterEngine().getDartExecutor();
    }

    public Object call(String method, Map<String, Object> arguments) {
        return dart().invokeMethodFromDart("com.torvadex.agrent/plugin", method, arguments);
    }

    public List<Object> sizesReceivedByDart() {
        return dart().receivedByDart("com.torvadex.agrent/videoSetting", StandardMessageCodec.INSTANCE);
    }

    /** Makes the call, then launches the screen it started from the intent it built. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, String method, Map<String, Object> arguments)
            throws InterruptedException {
        call(method, arguments);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Launches the screen, waits for the threads that it started (its login) and runs what they posted. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) throws InterruptedException {
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(thread) && !thread.isDaemon()) {
                thread.join(5000);
            }
        }
        idle(0);
        return controller;
    }

    /** Log shadow that notes the thread each camera login ran on. */
    @Implements(Log.class)
    public static class LoginThreads extends ShadowLog {
        public static final List<Thread> threads = new CopyOnWriteArrayList<>();

        @Implementation
        protected static int i(String tag, String msg) {
            if (INetSDK.TAG.equals(tag) && msg.startsWith("LoginEx")) {
                threads.add(Thread.currentThread());
            }
            return ShadowLog.i(tag, msg);
        }
    }

    /** Good arguments for the simulated camera at its default settings. */
    public static Map<String, Object> camera(int passNum, boolean controlled) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("ip", "127.0.0.1");
        arguments.put("port", 37777);
        arguments.put("loginName", "admin");
        arguments.put("loginPass", "admin123");
        arguments.put("passNum", passNum);
        arguments.put("controlled", controlled);
        return arguments;
    }

    /** What the camera and player were told, in order (frames left out). */
    public static List<String> cameraLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(INetSDK.TAG)) {
            if (item.type != Log.VERBOSE) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    public static boolean cameraWasTold(String text) {
        return cameraLog().stream().anyMatch(line -> line.contains(text));
    }

    public static int framesReceived() {
        return (int) ShadowLog.getLogsForTag(INetSDK.TAG).stream().filter(item -> item.type == Log.VERBOSE).count();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (five seconds at most). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
