/*
 * Stand-in for the Tencent location SDK: how often to report a fix, and how much detail to give.
 */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    private long interval = 10000L;
    private int requestLevel;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
