package com.obvovan.doutian.record.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One background thread for loading lists (such as the album's media), so loads run one after
 * another in the order they were started.
 */
public final class BackgroundExecutor {
    public final Executor executor;

    private BackgroundExecutor() {
        ThreadPoolExecutor pool = new MonitoredThreadPool(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("background"));
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static final class Holder {
        public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }
}
