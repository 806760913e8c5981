package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static Handler mainHandler;

    private ThreadUtils() {
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
