// Stand-in for the player's com.company.PlaySDK.IPlaySDK (not served by any registry): port and stream state only, nothing is drawn.
package com.company.PlaySDK;

import android.util.Log;
import android.view.SurfaceView;

import com.company.NetSDK.INetSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Simulated video player. Thread-safe. */
public class IPlaySDK {
    private static final class Port {
        boolean open;
        IPlaySDKCallBack.fDemuxCBFun demux;
        int user;
    }

    private static final Map<Integer, Port> ports = new HashMap<>();

    private static boolean log(String text, boolean result) {
        Log.i(INetSDK.TAG, text + " -> " + result);
        return result;
    }

    /** Returns the smallest free port number from 1 and marks it used. */
    public static synchronized int PLAYGetFreePort() {
        int port = 1;
        while (ports.containsKey(port)) {
            port++;
        }
        ports.put(port, new Port());
        Log.i(INetSDK.TAG, "PLAYGetFreePort -> port " + port);
        return port;
    }

    /** Opens the stream of a taken port. */
    public static synchronized boolean PLAYOpenStream(int port) {
        Port p = ports.get(port);
        if (p != null) {
            p.open = true;
        }
        return log("PLAYOpenStream port " + port, p != null);
    }

    /** Starts playing the open stream into the view (nothing is drawn). */
    public static synchronized boolean PLAYPlay(int port, SurfaceView view) {
        Port p = ports.get(port);
        return log("PLAYPlay port " + port, p != null && p.open);
    }

    /**
     * Hands the input of an open stream to the demux callback, if any. The callback runs under
     * the lock, so none is under way once PLAYSetDemuxCallBack(port, null, 0) has returned.
     */
    public static synchronized boolean PLAYInputData(int port, byte[] data, int size) {
        Port p = ports.get(port);
        if (p == null || !p.open || data == null || size < 0 || size > data.length) {
            return false;
        }
        Log.v(INetSDK.TAG, "port " + port + " input " + size + " bytes");
        if (p.demux != null) {
            byte[] bytes = size == data.length ? data : Arrays.copyOf(data, size);
            IPlaySDKCallBack.DEMUX_INFO info = new IPlaySDKCallBack.DEMUX_INFO();
            info.nType = 1;
            p.demux.invoke(port, bytes, size, bytes, p.user, info, System.currentTimeMillis());
        }
        return true;
    }

    /** Sets the demux callback of a taken port; null removes it. */
    public static synchronized boolean PLAYSetDemuxCallBack(int port, IPlaySDKCallBack.fDemuxCBFun cb, int user) {
        Port p = ports.get(port);
        if (p != null) {
            p.demux = cb;
            p.user = user;
        }
        return log("PLAYSetDemuxCallBack port " + port + (cb == null ? " removed" : " set"), p != null);
    }

    /** Stops playing; true when the port's stream is open. */
    public static synchronized boolean PLAYStop(int port) {
        Port p = ports.get(port);
        return log("PLAYStop port " + port, p != null && p.open);
    }

    /** Closes the stream, drops the demux callback and frees the port. */
    public static synchronized boolean PLAYCloseStream(int port) {
        Port p = ports.remove(port);
        return log("PLAYCloseStream port " + port, p != null);
    }
}
