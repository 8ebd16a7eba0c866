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
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    public <T extends Activity> ActivityController<T> open(Class<T> screen, String method, Map<String, Object> arguments) {
        call(method, arguments);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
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
