package com.kwai.kanas.device;

import android.app.ActivityManager;

import com.google.common.base.Function;

/**
 * The memory still available to apps, in bytes.
 */
enum MemoryAvailableExtractor implements Function<ActivityManager.MemoryInfo, Long> {
    INSTANCE;

    @Override
    public Long apply(ActivityManager.MemoryInfo memoryInfo) {
        return memoryInfo.availMem;
    }
}
