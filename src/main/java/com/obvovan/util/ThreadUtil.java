/*
 * Wraps one main-looper Handler for plain and delayed posts and hands background work to the
 * shared executor in AppExecutors. One SecureRandom serves every randomLong call.
 */
package com.obvovan.util;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public final class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final SecureRandom random = new SecureRandom();

    private ThreadUtil() {
    }

    /**
     * Queues the runnable on the main thread, even when called from it.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        // The delay counts from this call; runDelayed makes the same call.
        mainHandler.postDelayed(runnable, delayMs);
    }

    public static void runDelayed(Runnable runnable, long delayMs) {
        postDelayed(runnable, delayMs);
    }

    public static void runAsync(Runnable runnable) {
        AppExecutors.executor.execute(runnable);
    }

    public static long randomLong() {
        return random.nextLong();
    }
}
