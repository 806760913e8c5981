package com.obvovan.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executors. The background names all refer to one cached pool; callbackExecutor
 * runs its tasks on the main thread.
 */
public final class AppExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("app-background"));
    public static final ExecutorService EXECUTOR = executor;
    public static final ExecutorService background = executor;
    public static final ExecutorService backgroundExecutor = executor;
    public static final ExecutorService ioExecutor = executor;

    public static final Executor callbackExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private AppExecutors() {
    }
}
