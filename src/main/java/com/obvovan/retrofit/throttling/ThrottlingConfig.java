/*
 * Holds one throttling policy: an absolute expiry instant, fixed at construction from a duration,
 * and the delay to wait before the next request.
 */
package com.obvovan.retrofit.throttling;

public class ThrottlingConfig {
    public final long mPolicyExpireMs;
    public final long mNextRequestSleepMs;

    public ThrottlingConfig(long policyExpireDurationMs, long nextRequestSleepMs) {
        mPolicyExpireMs = System.currentTimeMillis() + policyExpireDurationMs;
        mNextRequestSleepMs = nextRequestSleepMs;
    }
}
