/*
 * Records one task run per thread: beforeExecute stores it, and afterExecute reports when now
 * minus startTime reaches 3000 ms.
 */
package com.obvovan.doutian.record.executor;

public final class TaskTiming {
    final String taskName;
    final String threadName;
    /**
     * Milliseconds spent naming the task; 200 or more also triggers a report.
     */
    final long elapsedMillis;
    final long startTime;

    TaskTiming(String taskName, String threadName, long elapsedMillis) {
        this.taskName = taskName;
        this.threadName = threadName;
        this.elapsedMillis = elapsedMillis;
        // Taken at construction, so the start time excludes elapsedMillis.
        this.startTime = System.currentTimeMillis();
    }
}
