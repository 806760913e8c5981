package com.obvovan.doutian.record.executor;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared pool for short background jobs. Its pool reports slow tasks through report();
 * each report is turned into a line by write() on a separate single reporting thread, so reporting
 * never runs on (or waits for) the monitored pool.
 */
public final class AsyncExecutor {
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ExecutorService EXECUTOR;

    static {
        ThreadPoolExecutor pool = new MonitoredThreadPool(POOL_SIZE, POOL_SIZE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("async"));
        pool.allowCoreThreadTimeOut(true);
        EXECUTOR = pool;
    }

    /**
     * Report lines waiting for a listener.
     */
    final Queue<String> queue = new ConcurrentLinkedQueue<>();
    volatile CacheListener listener;
    private final ExecutorService reporter = Executors.newSingleThreadExecutor(new NamedThreadFactory("async-report"));

    public static final class Holder {
        public static final AsyncExecutor instance = new AsyncExecutor();
    }

    private AsyncExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Called by MonitoredThreadPool after a slow task.
     */
    final void report(String taskName, String threadName, int describeMillis, int runMillis) {
        reporter.execute(new CacheWriteTask(this, taskName, threadName, describeMillis, runMillis));
    }

    /**
     * Logs one slow-task line and returns it.
     */
    static String write(String taskName, String threadName, int describeMillis, int runMillis) {
        String line = "slow task [" + taskName.trim() + "] on " + threadName
                + ": " + runMillis + " ms, described in " + describeMillis + " ms";
        Log.w("AsyncExecutor", line);
        return line;
    }
}
