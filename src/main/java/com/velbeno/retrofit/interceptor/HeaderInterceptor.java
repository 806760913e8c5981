/*
 * Copies each header with a non-null value from the params onto the outgoing request, replacing
 * any header of that name the request already has, then passes the request on.
 */
package com.velbeno.retrofit.interceptor;

import com.velbeno.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the headers of {@link RetrofitConfig.Params#getHeaders()} on each request, read anew for
 * every request.
 */
public class HeaderInterceptor implements Interceptor {
    private final RetrofitConfig.Params mParams;

    public HeaderInterceptor(RetrofitConfig.Params params) {
        mParams = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The map is fetched on every request, so a changed header applies to the next request.
        for (Map.Entry<String, String> header : mParams.getHeaders().entrySet()) {
            // A null value is skipped rather than passed to OkHttp, which does not accept null
            // header values.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
