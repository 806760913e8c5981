package com.obvovan.retrofit.throttling;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The throttling configs the server has sent, keyed by request path, shared by
 * ThrottlingConsumer and ThrottlingInterceptor.
 */
public class ThrottlingConfigHolder {
    private static final ThrottlingConfigHolder DEFAULT = new ThrottlingConfigHolder();

    private final Map<String, ThrottlingConfig> mConfigs = new ConcurrentHashMap<>();

    public static ThrottlingConfigHolder getDefault() {
        return DEFAULT;
    }

    public void put(String path, ThrottlingConfig config) {
        mConfigs.put(path, config);
    }

    public ThrottlingConfig remove(String path) {
        return mConfigs.remove(path);
    }
}
