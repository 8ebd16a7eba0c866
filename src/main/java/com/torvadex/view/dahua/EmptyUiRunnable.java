package com.torvadex.view.dahua;

// Does nothing; posted to the UI thread after a login attempt.
final class EmptyUiRunnable implements Runnable {
    /**
     * A single shared instance is posted each time, as the task keeps no state.
     */
    public static final EmptyUiRunnable instance = new EmptyUiRunnable();

    EmptyUiRunnable() {
    }

    @Override
    public final void run() {
    }
}
