package com.kwai.kanas.interfaces;

import java.io.File;

/**
 * How Kanas reports: the app's channel, platform, product and ids, the signed-in user (agent),
 * the log hosts, and how often and how stubbornly logs are sent.
 */
public interface KanasConfig {
    String getChannel();

    String getDeviceId();

    int getPlatform();

    int getProduct();

    String getClientId();

    Agent getAgent();

    /**
     * "host" or "host:port" of the log servers, tried in turn.
     */
    String[] getHosts();

    String getIuId();

    String getUmengAppKey();

    boolean isDebugMode();

    boolean isEncryptLog();

    /**
     * How long events wait to be sent together; 0 sends each at once.
     */
    long getLogReportIntervalMs();

    /**
     * How many failed uploads an event survives.
     */
    int getMaxRetryCount();

    /**
     * How long after its first failed upload an event is still kept; 0 keeps it until its retries
     * run out.
     */
    long getFailedLogRetentionTimeMs();

    boolean isMonitorJavaCrash();

    boolean isMonitorNativeCrash();

    /**
     * Directories counted in the app's disk use besides its own data and cache.
     */
    File[] getAppDiskUsageAdditionalDirs();

    boolean isAutoLaunchEvent();

    /**
     * An extra query parameter for uploads; none unless a config gives one.
     */
    default String extraParam() {
        return "";
    }

    final class KanasConfigBuilder extends KanasConfig_Builder {
        public KanasConfigBuilder() {
        }
    }
}
