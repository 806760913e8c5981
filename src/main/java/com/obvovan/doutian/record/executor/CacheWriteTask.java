/*
 * Runnable that performs one deferred write for AsyncExecutor, using a key, a value, a start index
 * and a count captured at construction.
 */
package com.obvovan.doutian.record.executor;

final class CacheWriteTask implements Runnable {
    private final AsyncExecutor cache;
    private final String key;
    private final String value;
    private final int startIndex;
    private final int count;

    @Override
    public final void run() {
        AsyncExecutor cache = this.cache;
        String key = this.key;
        String value = this.value;
        int startIndex = this.startIndex;
        int count = this.count;
        // With a listener present, every pending queue entry is polled off before
        // AsyncExecutor.write is called directly; without one, the result of write is queued for
        // later.
        if (cache.listener != null) {
            while (!cache.queue.isEmpty()) {
                cache.queue.poll();
                CacheListener listener = cache.listener;
            }
            CacheListener listener = cache.listener;
            AsyncExecutor.write(key, value, startIndex, count);
        } else {
            cache.queue.offer(AsyncExecutor.write(key, value, startIndex, count));
        }
    }

    CacheWriteTask(AsyncExecutor cache, String key, String value, int startIndex, int count) {
        this.cache = cache;
        this.key = key;
        this.value = value;
        this.startIndex = startIndex;
        this.count = count;
    }
}
