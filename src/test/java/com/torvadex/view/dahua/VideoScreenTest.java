/*
 * Robolectric tests that open DahuaVideoActivity through AppDriver against the simulated camera
 * SDK, act on its buttons, menu and permission results, then check the camera log, toasts and view
 * state. Each test builds its arguments with AppDriver.camera, whose first value is the channel
 * later named in the RealPlay log line and whose second, when false, hides the direction buttons.
 * Channel settings put into system properties are read at each login, so they are cleared after
 * every test.
 */
package com.torvadex.view.dahua;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.torvadex.agrent.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import static com.torvadex.agrent.AppDriver.cameraLog;
import static com.torvadex.agrent.AppDriver.cameraWasTold;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    /**
     * Used both to grant storage before recording and as the permission list handed back in
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final AppDriver app = new AppDriver();

    /**
     * Runs after each test: a leftover channel count of -1 would change channel checks at the next
     * login in a later test.
     */
    @After
    public void resetCamera() {
        System.clearProperty("dahua.camera.channels");
        System.clearProperty("dahua.camera.videoIn");
        System.clearProperty("dahua.camera.remoteIn");
    }

    private ActivityController<DahuaVideoActivity> open(Map<String, Object> arguments) throws InterruptedException {
        return app.open(DahuaVideoActivity.class, "actDaHuaVideo", arguments);
    }

    @Test
    public void channelPlaysUntilDestroy() throws Exception {
        ActivityController<DahuaVideoActivity> screen = open(AppDriver.camera(1, true));
        assertTrue(cameraWasTold("RealPlay channel 1 -> real handle"));
        // Frames come about every 40 ms, so this waits for the first one rather than checking at
        // once.
        assertTrue(AppDriver.await(() -> AppDriver.framesReceived() > 0));
        screen.destroy();
        List<String> log = cameraLog();
        // Only the last eight log entries are checked; with fewer than eight, subList throws. (?s)
        // lets .* cross line breaks, so the pattern requires stop, stream close, logout and
        // cleanup in this order.
        String tail = String.join("\n", log.subList(log.size() - 8, log.size()));
        assertTrue(tail, tail.matches("(?s).*StopRealPlay.*-> true.*PLAYCloseStream.*Logout -> true.*Cleanup.*"));
    }

    @Test
    @Config(shadows = AppDriver.LoginThreads.class)
    public void loginRunsOffTheUiThread() throws Exception {
        AppDriver.LoginThreads.threads.clear();
        open(AppDriver.camera(0, true));
        // Exactly one login thread is recorded, and it must not be the main looper thread.
        assertEquals(1, AppDriver.LoginThreads.threads.size());
        assertNotEquals(Looper.getMainLooper().getThread(), AppDriver.LoginThreads.threads.get(0));
        assertTrue(cameraWasTold("RealPlay channel 0 -> real handle"));
    }

    @Test
    public void directionPressSendsStartThenStopToChannelOnScreen() throws Exception {
        ActivityController<DahuaVideoActivity> screen = open(AppDriver.camera(2, true));
        screen.get().findViewById(Ids.iv_live_bt_left).performClick();
        AppDriver.idle(500);
        String log = String.join("\n", cameraLog());
        // The trailing newline makes the start entry end right after its true result.
        assertTrue(log, log.contains("SDKPTZControl channel 2 command left speed 3 start -> true\n")
                && log.contains("SDKPTZControl channel 2 command left speed 3 stop -> true"));
    }

    @Test
    public void menuShowsItemsByAlarmOutputsRestartsPlayAndHomeCloses() throws Exception {
        ActivityController<DahuaVideoActivity> screen = open(AppDriver.camera(0, true));
        AppDriver.idle(0);
        Menu menu = ((Toolbar) screen.get().findViewById(Ids.toolbar)).getMenu();
        // The camera has two alarm outputs.
        assertTrue(menu.findItem(Ids.action_video_3).isVisible());
        // With two alarm outputs, the third item shows and the fourth stays hidden.
        assertFalse(menu.findItem(Ids.action_video_4).isVisible());
        // Only entries added by the menu action are inspected, so earlier play calls cannot
        // satisfy the pattern.
        int before = cameraLog().size();
        menu.performIdentifierAction(Ids.action_video_2, 0);
        String restart = String.join("\n", cameraLog().subList(before, cameraLog().size()));
        // Item 2 stops play, switches alarm output 1 on, then opens real play on channel 0 again,
        // in that order.
        assertTrue(restart, restart.matches("(?s).*StopRealPlay.*SetAlarmOut 1 on -> true.*RealPlay channel 0 -> real handle.*"));
        shadowOf(screen.get()).clickMenuItem(android.R.id.home);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void recordButtonWritesStreamToFileUntilPressedAgain() throws Exception {
        // Granted up front, so the first press records instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<DahuaVideoActivity> screen = open(AppDriver.camera(0, true));
        View record = screen.get().findViewById(Ids.iv_live_bt_screen);
        record.performClick();
        File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".dav"));
        assertEquals(1, files.length);
        // Each simulated frame is 16 bytes, so 32 bytes means at least two frames were written.
        assertTrue(AppDriver.await(() -> files[0].length() >= 32));
        record.performClick();
        long length = files[0].length();
        Thread.sleep(200);
        // 200 ms covers about five frame periods; an unchanged length shows writing stopped on the
        // second press.
        assertEquals(length, files[0].length());
        screen.destroy();
    }

    @Test
    public void refusedLoginToastsAndPlaysNothing() throws Exception {
        Map<String, Object> arguments = AppDriver.camera(0, true);
        // A password other than the simulated camera's makes the login fail.
        arguments.put("loginPass", "wrong");
        open(arguments);
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertFalse(cameraWasTold("RealPlay"));
    }

    @Test
    public void unknownChannelCountComesFromProductionDefinition() throws Exception {
        // A count of -1 is unknown, so usable channels become videoIn + remoteIn = 1 + 1 = 2, that
        // is channels 0 and 1.
        System.setProperty("dahua.camera.channels", "-1");
        System.setProperty("dahua.camera.videoIn", "1");
        System.setProperty("dahua.camera.remoteIn", "1");
        open(AppDriver.camera(2, true));
        // Channel 2 is outside 0..1, so the screen toasts and never asks for real play.
        assertEquals("通道号错误，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertFalse(cameraWasTold("RealPlay"));
        // Channel 1 is within the two derived channels and plays.
        open(AppDriver.camera(1, true));
        assertTrue(cameraWasTold("RealPlay channel 1 -> real handle"));
    }

    @Test
    public void withoutControlDirectionButtonsAreHidden() throws Exception {
        ActivityController<DahuaVideoActivity> screen = open(AppDriver.camera(0, false));
        for (int id : new int[]{Ids.iv_live_bt_top, Ids.iv_live_bt_bottom, Ids.iv_live_bt_left, Ids.iv_live_bt_right}) {
            assertEquals(View.GONE, screen.get().findViewById(id).getVisibility());
        }
        // Play still starts when the direction buttons are hidden.
        assertTrue(cameraWasTold("RealPlay channel 0 -> real handle"));
    }

    @Test
    public void deniedStoragePermissionToasts() throws Exception {
        DahuaVideoActivity screen = open(AppDriver.camera(0, true)).get();
        screen.findViewById(Ids.iv_live_bt_screen).performClick();
        // Without a grant, the first press asks for storage permission instead of recording.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // With a rationale due, the request goes through StoragePermissionRequest.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        screen.findViewById(Ids.iv_live_bt_screen).performClick();
        // With a rationale due, the request is made with code 0, which the results below reuse.
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        // A denial while a rationale is still due gives the plain refusal toast.
        screen.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了存储权限，该功能不可用", ShadowToast.getTextOfLatestToast());
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // The same denial with no rationale due is read as never ask again and points to the
        // settings.
        screen.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了存储权限，且不再询问，请前往设置中心授权", ShadowToast.getTextOfLatestToast());
    }
}
