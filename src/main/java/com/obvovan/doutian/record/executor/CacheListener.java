/*
 * Method-free type; whether AsyncExecutor holds one decides how CacheWriteTask stores its write.
 */
package com.obvovan.doutian.record.executor;

public interface CacheListener {
}
