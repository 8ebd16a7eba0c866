/*
 * Tests DahuaPositionActivity, the screen opened by the actDaHuaSetting call, against the
 * simulated camera under Robolectric. Each test opens the screen through AppDriver with a start
 * position and reads the camera log, where every line naming SDKPTZMoveTo is reduced to its x, y
 * and zoom part. The tests cover folding clicks into one move, repeats while a button is held,
 * login off the main thread and saving sizes back to Dart. They also cover wrapping and limits,
 * and closing when control is off or login is refused.
 */
package com.torvadex.view.dahua;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torvadex.agrent.AppDriver;
import com.torvadex.view.dahua.view.TorvadexLongButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.torvadex.agrent.AppDriver.cameraLog;
import static com.torvadex.agrent.AppDriver.cameraWasTold;
import static com.torvadex.agrent.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PositionScreenTest {
    private final AppDriver app = new AppDriver();

    /** Lets SystemClock.sleep take real time, as on a device, so a held button repeats at its pace. */
    @Implements(value = SystemClock.class, shadowPicker = SleepingClock.Picker.class)
    public static class SleepingClock extends ShadowPausedSystemClock {
        /**
         * Makes Robolectric use SleepingClock in place of the paused clock shadow for SystemClock,
         * in tests that list it in their config.
         */
        public static class Picker implements ShadowPicker<ShadowPausedSystemClock> {
            @Override
            public Class<? extends ShadowPausedSystemClock> pickShadowClass() {
                return SleepingClock.class;
            }
        }

        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    private ActivityController<DahuaPositionActivity> open(int x, int y, int z, boolean control, String password)
            throws InterruptedException {
        // passNum 1 is why the log lines read channel 1. The password is a parameter so that a
        // test can make login fail.
        Map<String, Object> arguments = AppDriver.camera(1, control);
        arguments.put("loginPass", password);
        arguments.put("xSize", x);
        arguments.put("ySize", y);
        arguments.put("zSize", z);
        return app.open(DahuaPositionActivity.class, "actDaHuaSetting", arguments);
    }

    private ActivityController<DahuaPositionActivity> open(int x, int y, int z) throws InterruptedException {
        ActivityController<DahuaPositionActivity> screen = open(x, y, z, true, "admin123");
        // Half a second of idle time lets the first move, built from the start sizes, reach the
        // camera before a test looks.
        idle(500);
        return screen;
    }

    private static List<String> moves() {
        // A line such as "... SDKPTZMoveTo channel 1 x 100 y 50 zoom 4 -> true" becomes "x 100 y
        // 50 zoom 4", and a line of any other form is kept whole.
        return cameraLog().stream().filter(line -> line.contains("SDKPTZMoveTo"))
                .map(line -> line.replaceAll(".*SDKPTZMoveTo channel 1 (.*) -> true", "$1")).collect(Collectors.toList());
    }

    private static String lastMove() {
        List<String> moves = moves();
        // Throws if no move has been logged.
        return moves.get(moves.size() - 1);
    }

    private static void click(ActivityController<DahuaPositionActivity> screen, int id) {
        screen.get().findViewById(id).performClick();
    }

    @Test
    public void clicksBecomeOneMoveHalfASecondLater() throws Exception {
        ActivityController<DahuaPositionActivity> screen = open(100, 50, 3);
        // A zSize of 3 opens at zoom 4, one above it. Two slow x clicks and one zoom click are
        // then expected as x 100 + 2 = 102 and zoom 4 + 1 = 5.
        assertEquals(Collections.singletonList("x 100 y 50 zoom 4"), moves());
        click(screen, R.id.monitor_x_less_slow);
        click(screen, R.id.monitor_x_less_slow);
        click(screen, R.id.monitor_z_add);
        // At 499 ms no second move has gone out, and one more millisecond sends exactly one move
        // for all three clicks.
        idle(499);
        assertEquals(1, moves().size());
        idle(1);
        assertEquals(2, moves().size());
        assertEquals("x 102 y 50 zoom 5", lastMove());
    }

    @Test
    @Config(shadows = SleepingClock.class)
    public void holdRepeatsDoubleSteps() throws Exception {
        ActivityController<DahuaPositionActivity> screen = open(0, 50, 0);
        TorvadexLongButton button = screen.get().findViewById(R.id.monitor_y_less_slow);
        // The down event's times come from uptimeMillis, and the up event reuses the same down
        // time so that both belong to one gesture.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling past the long-press timeout starts the hold, and SleepingClock lets the button's
        // sleeps take real time while await polls.
        idle(ViewConfiguration.getLongPressTimeout());
        // The hold listener fires every 500 ms of the press.
        assertTrue(AppDriver.await(() -> !lastMove().equals("x 0 y 50 zoom 1")));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle(500);
        Matcher y = Pattern.compile("x 0 y (\\d+) zoom 1").matcher(lastMove());
        assertTrue(lastMove(), y.matches());
        // The held button must have moved y by an even number of steps, at least 2, from its start
        // of 50.
        int steps = Integer.parseInt(y.group(1)) - 50;
        assertTrue(lastMove(), steps >= 2 && steps % 2 == 0);
    }

    @Test
    @Config(shadows = AppDriver.LoginThreads.class)
    public void loginRunsOffTheUiThread() throws Exception {
        // The list is static, so it is cleared first. Opening must then log exactly one LoginEx,
        // on a thread other than the main looper's.
        AppDriver.LoginThreads.threads.clear();
        open(0, 0, 0);
        assertEquals(1, AppDriver.LoginThreads.threads.size());
        assertNotEquals(Looper.getMainLooper().getThread(), AppDriver.LoginThreads.threads.get(0));
        assertEquals(Collections.singletonList("x 0 y 0 zoom 1"), moves());
    }

    @Test
    public void saveSendsSizesToDartAndCloses() throws Exception {
        ActivityController<DahuaPositionActivity> screen = open(100, 50, 3);
        // One fast y click is expected to turn y 50 into 60. The saved map holds x 100, y 60 and
        // zSize 4, the zoom value for a start of 3, and the screen must be finishing.
        click(screen, R.id.monitor_y_less_fast);
        shadowOf(screen.get()).clickMenuItem(R.id.action_product_monitor_save);
        idle(0);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("xSize", 100);
        expected.put("ySize", 60);
        expected.put("zSize", 4);
        assertEquals(Collections.singletonList(expected), app.sizesReceivedByDart());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void xWrapsBothWays() throws Exception {
        ActivityController<DahuaPositionActivity> screen = open(3595, 0, 0);
        // The expected values fit a fast step of 10 that wraps over 3601 positions: 3595 + 10 =
        // 3605 becomes 4, and 4 - 10 = -6 becomes 3595.
        click(screen, R.id.monitor_x_less_fast);
        idle(500);
        assertEquals("x 4 y 0 zoom 1", lastMove());
        click(screen, R.id.monitor_x_add_fast);
        idle(500);
        assertEquals("x 3595 y 0 zoom 1", lastMove());
    }

    @Test
    public void yAndZStopAtTheirLimitsWithToast() throws Exception {
        ActivityController<DahuaPositionActivity> screen = open(0, 895, 0);
        // 895 + 10 passes the limit, so y stops at 900 with a toast. Zoom 1 cannot go lower, which
        // shows a second toast, and the single move sent is x 0 y 900 zoom 1.
        click(screen, R.id.monitor_y_less_fast);
        assertEquals("无法再移动了", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.monitor_z_less);
        assertEquals(2, ShadowToast.shownToastCount());
        idle(500);
        assertEquals("x 0 y 900 zoom 1", lastMove());
    }

    @Test
    public void withoutControlClosesWithoutLogin() throws Exception {
        // With control off, the screen shows its toast and finishes before any LoginEx reaches the
        // camera log.
        ActivityController<DahuaPositionActivity> screen = open(0, 0, 0, false, "admin123");
        assertEquals("无云台可控", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        assertFalse(cameraWasTold("LoginEx"));
    }

    @Test
    public void refusedLoginCloses() throws Exception {
        // A wrong password must end in a toast and finishing, and RealPlay is never called.
        ActivityController<DahuaPositionActivity> screen = open(0, 0, 0, true, "wrong");
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        assertFalse(cameraWasTold("RealPlay"));
    }
}
