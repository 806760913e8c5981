/*
 * A Guava Function giving ActivityManager.MemoryInfo.totalMem as a boxed Long, through one shared
 * enum instance.
 */
package com.kwai.kanas.device;

import android.app.ActivityManager;

import com.google.common.base.Function;

/**
 * The device's total memory in bytes.
 */
enum MemoryTotalExtractor implements Function<ActivityManager.MemoryInfo, Long> {
    INSTANCE;

    @Override
    public Long apply(ActivityManager.MemoryInfo memoryInfo) {
        return memoryInfo.totalMem;
    }
}
