/*
 * Tests, under Robolectric, how MainActivity and DahuaPlugin answer plugin calls sent through
 * AppDriver as if from Dart. It checks which screen each method starts and with which intent
 * extras, the error reply for bad arguments and the reply to unknown methods. It also checks
 * starting screens from a reattached activity and the broadcast receiver that forwards sizes to
 * Dart. Each test gets a fresh AppDriver and so a freshly set up MainActivity.
 */
package com.torvadex.agrent;

import android.app.Activity;
import android.content.Intent;

import com.torvadex.agrent.plugin.DahuaPlugin;

import com.torvadex.view.dahua.DahuaPositionActivity;
import com.torvadex.view.dahua.DahuaVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlutterSideTest {
    private final AppDriver app = new AppDriver();

    /**
     * Asks the shadow application whether any registered receiver matches the android.to.flutter
     * action, which is the action the sizes broadcast uses.
     */
    private boolean receiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.to.flutter"));
    }

    @Test
    public void startRegistersReceiverUntilDestroy() {
        assertTrue(receiverRegistered());
        app.main.destroy();
        assertFalse(receiverRegistered());
    }

    @Test
    public void actDaHuaVideoStartsVideoScreenWithExtras() {
        // A good call replies with the list success and an empty string. The controlled argument
        // arrives in the intent as the control extra, and the others arrive under their own names.
        assertEquals(Arrays.asList("success", ""), app.call("actDaHuaVideo", AppDriver.camera(2, true)));
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(DahuaVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("127.0.0.1", intent.getStringExtra("ip"));
        assertEquals(37777, intent.getIntExtra("port", 0));
        assertEquals("admin", intent.getStringExtra("loginName"));
        assertEquals("admin123", intent.getStringExtra("loginPass"));
        assertEquals(2, intent.getIntExtra("passNum", 0));
        assertTrue(intent.getBooleanExtra("control", false));
    }

    @Test
    public void actDaHuaSettingAlsoForwardsSizes() {
        Map<String, Object> arguments = AppDriver.camera(0, true);
        arguments.put("xSize", 100);
        arguments.put("ySize", 50);
        arguments.put("zSize", 3);
        assertEquals(Arrays.asList("success", ""), app.call("actDaHuaSetting", arguments));
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(DahuaPositionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("xSize", 0));
        assertEquals(50, intent.getIntExtra("ySize", 0));
        assertEquals(3, intent.getIntExtra("zSize", 0));
        assertTrue(intent.getBooleanExtra("control", false));
    }

    @Test
    public void firstBadArgumentAnswersErrorAndStartsNothing() {
        // Each pair holds the argument to remove and the key text the error reply must quote;
        // removing loginName expects key='LoginName'.
        String[][] cases = {{"ip", "ip"}, {"port", "port"}, {"loginName", "LoginName"}, {"loginPass", "loginPass"}, {"passNum", "passNum"}};
        for (String method : new String[]{"actDaHuaVideo", "actDaHuaSetting"}) {
            for (String[] c : cases) {
                Map<String, Object> arguments = AppDriver.camera(0, true);
                arguments.remove(c[0]);
                // The error reply is a four-element list: error, the message, the quoted key and
                // null.
                assertEquals(method + " " + c[0], Arrays.asList("error", "参数非法", "key='" + c[1] + "'", null), app.call(method, arguments));
            }
            // Only the first bad key is reported.
            Map<String, Object> arguments = new HashMap<>();
            // An empty ip is rejected like a missing one, and the error names ip even though every
            // other key is absent too.
            arguments.put("ip", "");
            assertEquals(Arrays.asList("error", "参数非法", "key='ip'", null), app.call(method, arguments));
        }
        // None of the twelve bad calls, two methods times six cases, may have started a screen.
        assertNull(shadowOf(app.main.get()).getNextStartedActivity());
    }

    /** Records what it was asked to start instead of starting it. */
    public static class RecreatedActivity extends Activity {
        /**
         * Holds the last intent passed to startActivity, and is null until one arrives.
         */
        Intent started;

        @Override
        public void startActivity(Intent intent) {
            started = intent;
        }
    }

    @Test
    public void afterConfigChangeScreensStartFromRecreatedActivity() {
        // A second plugin is added to the engine and taken through a config change, with its
        // reattach binding yielding the recreated activity, so its screen must be started from
        // recreated.
        DahuaPlugin plugin = new DahuaPlugin();
        app.main.get().getFlutterEngine().getPlugins().add(plugin);
        RecreatedActivity recreated = Robolectric.buildActivity(RecreatedActivity.class).setup().get();
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(() -> recreated);
        assertEquals(Arrays.asList("success", ""), app.call("actDaHuaVideo", AppDriver.camera(0, true)));
        assertEquals(DahuaVideoActivity.class.getName(), recreated.started.getComponent().getClassName());
    }

    @Test
    public void onlyPortMinusOneCountsAsMissing() {
        Map<String, Object> arguments = AppDriver.camera(0, true);
        // Port 0 is accepted, while -1 is reported as a bad port.
        arguments.put("port", 0);
        assertEquals(Arrays.asList("success", ""), app.call("actDaHuaVideo", arguments));
        arguments.put("port", -1);
        assertEquals(Arrays.asList("error", "参数非法", "key='port'", null), app.call("actDaHuaVideo", arguments));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // An unknown method replies null and starts nothing.
        assertNull(app.call("actDaHuaOther", AppDriver.camera(0, true)));
        assertNull(shadowOf(app.main.get()).getNextStartedActivity());
    }

    @Test
    public void sizesBroadcastReachDartMissingOneAsZero() {
        // Only x and y are sent. After idling the main looper to deliver the broadcast, Dart must
        // have received one map with zSize filled in as 0.
        app.main.get().sendBroadcast(new Intent("android.to.flutter").putExtra("xSize", 7).putExtra("ySize", 8));
        AppDriver.idle(0);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("xSize", 7);
        expected.put("ySize", 8);
        expected.put("zSize", 0);
        assertEquals(Collections.singletonList(expected), app.sizesReceivedByDart());
    }
}
