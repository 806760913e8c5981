package com.velbeno.utility.async;

import android.util.Log;

/**
 * Runs doRun() and logs whatever it throws instead of letting it reach the thread.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            doRun();
        } catch (Throwable throwable) {
            Log.e("SafeRunnable", "task failed", throwable);
        }
    }

    public abstract void doRun();
}
