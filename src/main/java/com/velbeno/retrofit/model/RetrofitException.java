package com.velbeno.retrofit.model;

import java.io.IOException;

import okhttp3.Request;

/**
 * A request that failed before it gave a successful HTTP response: the cause is the network
 * failure, or a retrofit2.HttpException for an error status.
 */
public class RetrofitException extends IOException {
    public final Request mRequest;

    public RetrofitException(Request request, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        mRequest = request;
    }
}
