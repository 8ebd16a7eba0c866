/*
 * Button that keeps calling a listener for as long as it stays held after a long press. The
 * long-click listener starts a background thread that polls isPressed(), sleeping a fifth of the
 * interval per step and sending a message every fifth step. A weakly held Handler turns each
 * message into an onHoldClick call on the thread that built the view. The listener and the
 * interval are set together through setHoldClickListener.
 */
package com.torvadex.view.dahua.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.lang.ref.WeakReference;

public class TorvadexLongButton extends AppCompatButton {

    /**
     * 长按-计时器
     */
    private long repeatIntervalMs; // ms
    private HoldClickListener repeatListener;
    private LongClickHandler repeatHandler;

    /**
     * 长按-回调接口监听
     */
    public interface HoldClickListener {
        void onHoldClick(View view);
    }

    public TorvadexLongButton(Context context) {
        super(context);
        initLongClick();
    }

    public TorvadexLongButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLongClick();
    }

    public TorvadexLongButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLongClick();
    }

    /**
     * Holds the button weakly so queued messages do not keep a detached view alive. onHoldClick runs
     * on the thread that built the view.
     */
    private static class LongClickHandler extends Handler {
        private WeakReference<TorvadexLongButton> targetRef;

        LongClickHandler(TorvadexLongButton button) {
            targetRef = new WeakReference<TorvadexLongButton>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TorvadexLongButton button = targetRef.get();
            // The checks cover a button already collected and a listener not yet set.
            if (button != null && button.repeatListener != null) {
                button.repeatListener.onHoldClick(button);
            }
        }
    }

    private void initLongClick() {
        repeatHandler = new LongClickHandler(this);
        setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                Thread t = new Thread(new RepeatRunnable());
                t.start();
                // Returning true consumes the long press, so no ordinary click follows on release.
                return true;
            }
        });
    }

    private class RepeatRunnable implements Runnable {
        private int pressCount;

        public void run() {
            while (TorvadexLongButton.this.isPressed()) {
                // Example: with 100 ms each step sleeps 20 ms and every fifth step sends one
                // message, about one call per 100 ms; releasing the button ends the loop within
                // one step.
                if (++pressCount % 5 == 0) {
                    // post to UI thread
                    TorvadexLongButton.this.repeatHandler.sendEmptyMessage(1);
                }
                SystemClock.sleep(TorvadexLongButton.this.repeatIntervalMs / 5);
            }
        }
    }

    public void setLongClickRepeatListener(HoldClickListener listener) {
        // Uses a fixed 100 ms repeat interval.
        setHoldClickListener(listener, 100);
    }

    public void setHoldClickListener(HoldClickListener repeatListener, long repeatIntervalMs) {
        this.repeatListener = repeatListener;
        this.repeatIntervalMs = repeatIntervalMs;
    }
}
