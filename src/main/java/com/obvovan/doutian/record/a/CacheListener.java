package com.obvovan.doutian.record.a;

/**
 * Marker interface; CacheWriteTask only checks whether one is set.
 */
public interface CacheListener {
}
