/*
 * Creates non-daemon threads named prefix-pool-thread. The pool number comes from a static counter
 * shared by all factories and the thread number from a per-factory counter, both starting at 1.
 * Each thread drops itself to Android background priority when it starts.
 */
package com.obvovan.doutian.record.executor;

import android.os.Process;

import com.google.common.base.Optional;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadSequence = new AtomicInteger(1);
    private final ThreadGroup group;
    private static final AtomicInteger poolSequence = new AtomicInteger(1);
    private final String namePrefix;

    @Override
    public final Thread newThread(Runnable runnable) {
        // A null task becomes a no-op, so a thread is still created.
        runnable = Optional.fromNullable(runnable).or((Runnable) () -> {});
        PriorityRunnable priorityRunnable = new PriorityRunnable(runnable);
        // A stack size of 0 leaves the stack size to the platform default.
        Thread thread = new Thread(group, priorityRunnable, namePrefix + threadSequence.getAndIncrement(), 0L);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        // The Java priority is reset to normal here; the Android background priority is applied
        // separately, inside the thread, by PriorityRunnable.
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }

    public NamedThreadFactory(String myPrefix) {
        SecurityManager sm = System.getSecurityManager();
        group = (sm != null) ? sm.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        // For example, the first factory built with "io" names its threads io-1-1, io-1-2 and so
        // on.
        this.namePrefix = myPrefix + "-" +
                poolSequence.getAndIncrement() +
                "-";
    }

    final class PriorityRunnable implements Runnable {
        final Runnable task;
        final int priority;

        PriorityRunnable(Runnable task) {
            this.task = task;
            this.priority = Process.THREAD_PRIORITY_BACKGROUND;
        }

        @Override
        public final void run() {
            // Applies to the calling thread, i.e. the new thread.
            Process.setThreadPriority(this.priority);
            this.task.run();
        }
    }
}
