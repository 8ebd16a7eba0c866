/*
 * Runs the app once from the command line. It parses the call property into a method name and
 * typed arguments, sends them through AppDriver as a Dart plugin call, and prints the reply. If
 * that call started an activity, it launches that activity from the same intent and lets the main
 * looper and the camera threads run. It then prints the screen's state: the title, the leaf views
 * that have ids, the latest toast, the camera log and the frame count.
 */
package com.torvadex.agrent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (Surefire's default run leaves it out): launches
 * MainActivity under Robolectric, lets the Flutter stand-in's Dart side make the plugin call given
 * in -Dcall="method key=value ...", launches the screen that call asked for from its intent, and
 * prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String[] words = System.getProperty("call", "").trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            // Splits at the first '=', so a value may itself contain '='. A word with no '=' makes
            // substring throw.
            String key = words[i].substring(0, words[i].indexOf('='));
            String value = words[i].substring(key.length() + 1);
            if (key.equals("controlled")) {
                arguments.put(key, Boolean.valueOf(value));
            } else if (key.equals("port") || key.equals("passNum") || key.endsWith("Size")) {
                arguments.put(key, Integer.valueOf(value));
            } else {
                arguments.put(key, value);
            }
        }
        AppDriver app = new AppDriver();
        Object reply = app.call(words[0], arguments);
        System.out.println("Dart: " + words[0] + " " + arguments + " -> " + (reply == null ? "notImplemented" : reply));
        // No intent means the call started nothing, as with bad arguments or an unknown method, so
        // only the reply is printed.
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        if (intent == null) {
            return;
        }
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = AppDriver.launch(screenClass, intent).get();
        // Lets the screen's delayed work (a coalesced move) run and the camera send a few frames.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        System.out.println("Screen: " + screenClass.getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        if (toolbar != null) {
            System.out.println("Title: \"" + toolbar.getTitle() + "\"");
        }
        print(screen.getWindow().getDecorView());
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        if (toasts > 0) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + (toasts > 1 ? " (latest of " + toasts + ")" : ""));
        }
        for (String line : AppDriver.cameraLog()) {
            System.out.println("Camera: " + line);
        }
        System.out.println("Player: " + AppDriver.framesReceived() + " frames received");
    }

    private static void print(View view) {
        // Walks the tree depth first and prints only leaves that have an id and are a Button,
        // ImageButton or TextView; groups are never printed themselves. Buttons are TextViews, so
        // they print their text, while an ImageButton prints none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getId() != View.NO_ID && (view instanceof Button || view instanceof ImageButton || view instanceof TextView)) {
            String name = view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("View " + name + text + (view.isShown() ? " shown" : " hidden"));
        }
    }
}
