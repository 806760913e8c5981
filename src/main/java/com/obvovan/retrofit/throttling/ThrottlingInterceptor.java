/*
 * Applies stored throttling inside the OkHttp chain. Before each request it calls remove on
 * ThrottlingConfigHolder for the URL path, and if it gets a policy that is unexpired and has a
 * positive delay, it blocks the calling thread for that delay. Anything thrown by the sleep is
 * swallowed, so the request still proceeds.
 */
package com.obvovan.retrofit.throttling;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ThrottlingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String path = chain.request().url().url().getPath();
        ThrottlingConfig config = ThrottlingConfigHolder.getDefault().remove(path);
        if (config != null
                && config.mPolicyExpireMs > System.currentTimeMillis()
                && config.mNextRequestSleepMs > 0) {
            try {
                Thread.sleep(config.mNextRequestSleepMs);
            } catch (Throwable t) {
                // ignored
            }
        }
        return chain.proceed(chain.request());
    }
}
