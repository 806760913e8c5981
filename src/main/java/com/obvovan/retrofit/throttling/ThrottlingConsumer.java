/*
 * Records throttling policies from RxJava results: when a ResponseWrapper carries result code 13
 * and a raw response, its expiry duration and sleep time become a ThrottlingConfig stored in
 * ThrottlingConfigHolder under the request's URL path, where ThrottlingInterceptor looks them up.
 */
package com.obvovan.retrofit.throttling;

import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.functions.Consumer;

import java.net.URL;

public class ThrottlingConsumer implements Consumer<Object> {

    @Override
    public void accept(Object response) throws Exception {
        if (!(response instanceof ResponseWrapper)) return;
        ResponseWrapper wrapper = (ResponseWrapper) response;
        // not response with throttling
        if (wrapper.mResultCode != 13) return;
        URL url = null;
        if (wrapper.mRawResponse != null) {
            url = wrapper.mRawResponse.request().url().url();
        }
        if (url == null) return;
        ThrottlingConfigHolder.getDefault().put(url.getPath(),
                new ThrottlingConfig(wrapper.mPolicyExpireMs, wrapper.mNextRequestSleepMs));
    }
}
