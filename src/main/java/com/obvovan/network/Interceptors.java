/*
 * Two OkHttp interceptors. RetryInterceptor sends the same request again after a timeout, connect
 * or protocol failure, but only while Pinger.ping on the URL host returns a positive value.
 * ErrorWrappingInterceptor passes the chain's result through and wraps any other exception thrown
 * below it in an IOException, so its caller only sees IOException.
 */
package com.obvovan.network;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import com.velbeno.httpdns.ping.Pinger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class Interceptors {

    public static final class RetryInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Counts retries already made. It goes from 0 to 1 to 2, and at 2 the condition fails,
            // so the third failure is rethrown.
            int retryCount = 0;
            while (true) {
                try {
                    return chain.proceed(request);
                } catch (SocketTimeoutException | ConnectException | ProtocolException e) {
                    // retry at most twice, and only while the host still answers a ping
                    if (retryCount <= 1 && Pinger.ping(request.url().host()) > 0) {
                        retryCount += 1;
                        continue;
                    } else {
                        // The caught exception is rethrown unchanged, so the caller gets the last
                        // failure, not the first.
                        throw e;
                    }
                }
            }
        }
    }

    public static final class ErrorWrappingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                return chain.proceed(chain.request());

            } catch (Exception e) {
                if (e instanceof IOException) {
                    throw (IOException) e;
                } else {
                    throw new IOException(e);
                }
            }
        }
    }
}
