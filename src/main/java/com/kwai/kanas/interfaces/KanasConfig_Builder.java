/*
 * Gathers a KanasConfig's settings through chained setters and freezes them into a
 * KanasConfigValue with final fields. Six properties are required; their setters store the value
 * and remove the matching Property from pendingProperties, and build refuses to run while any
 * remain. Other fields keep Java defaults (null, 0, false, 0.0f) when never set. The value class
 * defines equality, hashing and toString over every field in the same order, so equal configs hash
 * alike.
 */
package com.kwai.kanas.interfaces;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.EnumSet;
import java.util.Objects;

abstract class KanasConfig_Builder {

  /**
   * Holds exactly the six required properties; an EnumSet iterates in declaration order, so a
   * failure message lists missing names in this order, and toString returns the field name.
   */
  enum Property {
    CHANNEL("channel"),
    PLATFORM("platform"),
    PRODUCT("product"),
    CLIENT_ID("clientId"),
    AGENT("agent"),
    UMENG_APP_KEY("umengAppKey"),
    ;

    private final String name;

    Property(String name) {
      this.name = name;
    }

    @Override
    public final String toString() {
      return this.name;
    }
  }

  /**
   * Used only by toString; skipNulls removes the null entries passed for an unset deviceId or
   * iuId.
   */
  private static final Joiner JOINER = Joiner.on(", ").skipNulls();
  private String channel;
  private String deviceId = null;
  /**
   * platform and product are primitives, so 0 cannot mean unset; pendingProperties records whether
   * they were set, and an explicit setPlatform(0) counts as set.
   */
  private int platform;
  private int product;
  private String clientId;
  private Agent agent;
  /**
   * hosts and appDiskUsageAdditionalDirs are optional for build, yet their setters reject null, so
   * they are null only when never set.
   */
  private String[] hosts;
  private String iuId = null;
  private String umengAppKey;
  private boolean debugMode;
  private boolean encryptLog;
  private long logReportIntervalMs;
  private int maxRetryCount;
  private long failedLogRetentionTimeMs;
  private boolean monitorJavaCrash;
  private boolean monitorNativeCrash;
  /**
   * Defaults to 0.0f when never set; no range check is made on it here.
   */
  private float apiSuccessSampleRatio;
  private File[] appDiskUsageAdditionalDirs;
  private boolean autoLaunchEvent;
  // Required properties that have not been set yet
  private final EnumSet<Property> pendingProperties = EnumSet.allOf(Property.class);

  /**
   * Package-private, so instances come from a subclass in this package.
   */
  KanasConfig_Builder() {
  }

  public KanasConfig.KanasConfigBuilder setChannel(String channel) {
    this.channel = Preconditions.checkNotNull(channel);
    this.pendingProperties.remove(Property.CHANNEL);
    // Casting to the concrete subclass lets chained calls return KanasConfigBuilder; it only
    // succeeds when this object is one.
    return (KanasConfig.KanasConfigBuilder) this;
  }

  /**
   * Optional and accepts null, unlike setChannel: passing null just clears a previous value.
   */
  public KanasConfig.KanasConfigBuilder setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setPlatform(int platform) {
    this.platform = platform;
    this.pendingProperties.remove(Property.PLATFORM);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setProduct(int product) {
    this.product = product;
    this.pendingProperties.remove(Property.PRODUCT);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setClientId(String clientId) {
    this.clientId = Preconditions.checkNotNull(clientId);
    this.pendingProperties.remove(Property.CLIENT_ID);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setAgent(Agent agent) {
    // agent is required and non-null, which equals relies on when it calls this.agent.equals.
    this.agent = Preconditions.checkNotNull(agent);
    this.pendingProperties.remove(Property.AGENT);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setHosts(String[] hosts) {
    // Stores the caller's array itself, so later writes to that array show through in any config
    // built from it.
    this.hosts = Preconditions.checkNotNull(hosts);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setIuId(String iuId) {
    this.iuId = iuId;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setUmengAppKey(String umengAppKey) {
    this.umengAppKey = Preconditions.checkNotNull(umengAppKey);
    this.pendingProperties.remove(Property.UMENG_APP_KEY);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setDebugMode(boolean debugMode) {
    this.debugMode = debugMode;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setEncryptLog(boolean encryptLog) {
    this.encryptLog = encryptLog;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setLogReportIntervalMs(long logReportIntervalMs) {
    this.logReportIntervalMs = logReportIntervalMs;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setMaxRetryCount(int maxRetryCount) {
    this.maxRetryCount = maxRetryCount;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setFailedLogRetentionTimeMs(
      long failedLogRetentionTimeMs) {
    this.failedLogRetentionTimeMs = failedLogRetentionTimeMs;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setMonitorJavaCrash(boolean monitorJavaCrash) {
    this.monitorJavaCrash = monitorJavaCrash;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setMonitorNativeCrash(boolean monitorNativeCrash) {
    this.monitorNativeCrash = monitorNativeCrash;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setApiSuccessSampleRatio(float apiSuccessSampleRatio) {
    this.apiSuccessSampleRatio = apiSuccessSampleRatio;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setAppDiskUsageAdditionalDirs(
      File[] appDiskUsageAdditionalDirs) {
    // Like setHosts, rejects null without making the field required, and keeps the caller's array
    // rather than a copy.
    this.appDiskUsageAdditionalDirs = Preconditions.checkNotNull(appDiskUsageAdditionalDirs);
    return (KanasConfig.KanasConfigBuilder) this;
  }

  public KanasConfig.KanasConfigBuilder setAutoLaunchEvent(boolean autoLaunchEvent) {
    this.autoLaunchEvent = autoLaunchEvent;
    return (KanasConfig.KanasConfigBuilder) this;
  }

  /**
   * checkState receives whether all six required properties were set and a message naming the missing
   * ones. The builder stays usable, and each call yields a separate snapshot.
   */
  public KanasConfig build() {
    // Example: calling build after only setChannel and setAgent fails with IllegalStateException
    // "Not set: [platform, product, clientId, umengAppKey]".
    Preconditions.checkState(this.pendingProperties.isEmpty(), "Not set: %s", this.pendingProperties);
    return new KanasConfigValue(this);
  }

  /**
   * Each field is final and assigned once in the constructor, so a built value never changes its
   * references, though the contents of its arrays can still change.
   */
  static final class KanasConfigValue implements KanasConfig {
    private final String channel;
    private final String deviceId;
    private final int platform;
    private final int product;
    private final String clientId;
    private final Agent agent;
    private final String[] hosts;
    private final String iuId;
    private final String umengAppKey;
    private final boolean debugMode;
    private final boolean encryptLog;
    private final long logReportIntervalMs;
    private final int maxRetryCount;
    private final long failedLogRetentionTimeMs;
    private final boolean monitorJavaCrash;
    private final boolean monitorNativeCrash;
    private final float apiSuccessSampleRatio;
    private final File[] appDiskUsageAdditionalDirs;
    private final boolean autoLaunchEvent;

    /**
     * Copies field by field from the builder; the arrays and the agent are taken by reference, not
     * duplicated.
     */
    private KanasConfigValue(KanasConfig_Builder builder) {
      this.channel = builder.channel;
      this.deviceId = builder.deviceId;
      this.platform = builder.platform;
      this.product = builder.product;
      this.clientId = builder.clientId;
      this.agent = builder.agent;
      this.hosts = builder.hosts;
      this.iuId = builder.iuId;
      this.umengAppKey = builder.umengAppKey;
      this.debugMode = builder.debugMode;
      this.encryptLog = builder.encryptLog;
      this.logReportIntervalMs = builder.logReportIntervalMs;
      this.maxRetryCount = builder.maxRetryCount;
      this.failedLogRetentionTimeMs = builder.failedLogRetentionTimeMs;
      this.monitorJavaCrash = builder.monitorJavaCrash;
      this.monitorNativeCrash = builder.monitorNativeCrash;
      this.apiSuccessSampleRatio = builder.apiSuccessSampleRatio;
      this.appDiskUsageAdditionalDirs = builder.appDiskUsageAdditionalDirs;
      this.autoLaunchEvent = builder.autoLaunchEvent;
    }

    @Override
    public final String getChannel() {
      return channel;
    }

    @Override
    public final String getDeviceId() {
      return deviceId;
    }

    @Override
    public final int getPlatform() {
      return platform;
    }

    @Override
    public final int getProduct() {
      return product;
    }

    @Override
    public final String getClientId() {
      return clientId;
    }

    @Override
    public final Agent getAgent() {
      return agent;
    }

    @Override
    public final String[] getHosts() {
      // Returns the stored array itself, so callers share it with this value.
      return hosts;
    }

    @Override
    public final String getIuId() {
      return iuId;
    }

    @Override
    public final String getUmengAppKey() {
      return umengAppKey;
    }

    @Override
    public final boolean isDebugMode() {
      return debugMode;
    }

    @Override
    public final boolean isEncryptLog() {
      return encryptLog;
    }

    @Override
    public final long getLogReportIntervalMs() {
      return logReportIntervalMs;
    }

    @Override
    public final int getMaxRetryCount() {
      return maxRetryCount;
    }

    @Override
    public final long getFailedLogRetentionTimeMs() {
      return failedLogRetentionTimeMs;
    }

    @Override
    public final boolean isMonitorJavaCrash() {
      return monitorJavaCrash;
    }

    @Override
    public final boolean isMonitorNativeCrash() {
      return monitorNativeCrash;
    }

    @Override
    public final File[] getAppDiskUsageAdditionalDirs() {
      return appDiskUsageAdditionalDirs;
    }

    @Override
    public final boolean isAutoLaunchEvent() {
      return autoLaunchEvent;
    }

    @Override
    public final boolean equals(Object o) {
      // Arrays go through Objects.equals, which compares references, so two configs holding
      // distinct arrays with the same hosts are unequal; the ratio goes through Float.equals,
      // under which NaN equals NaN but 0.0f and -0.0f differ.
      if (o instanceof KanasConfigValue) {
        KanasConfigValue that = (KanasConfigValue) o;
        // channel, clientId, agent and umengAppKey are called without null guards because build
        // requires all four and their setters reject null; deviceId and iuId are optional, so two
        // nulls compare equal.
        return (this.channel.equals(that.channel))
            && ((this.deviceId == that.deviceId) || (this.deviceId != null && this.deviceId.equals(that.deviceId)))
             && (this.platform == that.platform)
             && (this.product == that.product)
            && (this.clientId.equals(that.clientId))
            && (this.agent.equals(that.agent))
            && (Objects.equals(this.hosts, that.hosts))
            && ((this.iuId == that.iuId) || (this.iuId != null && this.iuId.equals(that.iuId)))
            && (this.umengAppKey.equals(that.umengAppKey))
             && (this.debugMode == that.debugMode)
             && (this.encryptLog == that.encryptLog)
             && (this.logReportIntervalMs == that.logReportIntervalMs)
             && (this.maxRetryCount == that.maxRetryCount)
             && (this.failedLogRetentionTimeMs == that.failedLogRetentionTimeMs)
             && (this.monitorJavaCrash == that.monitorJavaCrash)
             && (this.monitorNativeCrash == that.monitorNativeCrash)
             && (Objects.equals(Float.valueOf(this.apiSuccessSampleRatio), Float.valueOf(that.apiSuccessSampleRatio)))
            && (Objects.equals(this.appDiskUsageAdditionalDirs, that.appDiskUsageAdditionalDirs))
             && (this.autoLaunchEvent == that.autoLaunchEvent);
      }
      // Any argument that is not a KanasConfigValue, null included, is unequal, since instanceof
      // is false for null.
      return false;
    }

    @Override
    public final int hashCode() {
      // Matches equals: arrays hash by identity inside Objects.hash, and the float is boxed so its
      // hash follows Float.hashCode, consistent with the Float.equals comparison.
      return Objects.hash(this.channel, this.deviceId, this.platform, this.product, this.clientId, this.agent, this.hosts, this.iuId, this.umengAppKey, this.debugMode, this.encryptLog, this.logReportIntervalMs, this.maxRetryCount, this.failedLogRetentionTimeMs, this.monitorJavaCrash, this.monitorNativeCrash, this.apiSuccessSampleRatio, this.appDiskUsageAdditionalDirs, this.autoLaunchEvent);
    }

    @Override
    public final String toString() {
      // The arrays are appended by string concatenation, which prints the array's type and
      // identity hash rather than its elements; an unset array prints as "hosts=null".
      return new StringBuilder("KanasConfig{")
          .append(JOINER.join("channel=" + channel,
              this.deviceId != null ? "deviceId=" + deviceId : null,
              "platform=" + platform,
              "product=" + product,
              "clientId=" + clientId,
              "agent=" + agent,
              "hosts=" + hosts,
              this.iuId != null ? "iuId=" + iuId : null,
              "umengAppKey=" + umengAppKey,
              "debugMode=" + debugMode,
              "encryptLog=" + encryptLog,
              "logReportIntervalMs=" + logReportIntervalMs,
              "maxRetryCount=" + maxRetryCount,
              "failedLogRetentionTimeMs=" + failedLogRetentionTimeMs,
              "monitorJavaCrash=" + monitorJavaCrash,
              "monitorNativeCrash=" + monitorNativeCrash,
              "apiSuccessSampleRatio=" + apiSuccessSampleRatio,
              "appDiskUsageAdditionalDirs=" + appDiskUsageAdditionalDirs,
              "autoLaunchEvent=" + autoLaunchEvent))
          .append("}")
          .toString();
    }
  }

}
