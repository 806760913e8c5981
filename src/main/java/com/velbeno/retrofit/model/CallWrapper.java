/*
 * Decorates a Retrofit Call so that execute and enqueue both send the response through handle. A
 * non-2xx status becomes a RetrofitException, which holds the raw request and an HttpException. A
 * ResponseWrapper body gets the raw OkHttp response. All other methods pass straight to the inner
 * call.
 */
package com.velbeno.retrofit.model;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs the wrapped call, turns an error status into a {@link RetrofitException}, and hands a
 * {@link ResponseWrapper} body its HTTP response.
 */
public class CallWrapper<T> implements Call<T> {
    private final Call<T> mCall;

    public CallWrapper(Call<T> call) {
        mCall = call;
    }

    @Override
    public Response<T> execute() throws IOException {
        return handle(mCall.execute());
    }

    private Response<T> handle(Response<T> response) throws RetrofitException {
        // isSuccessful means a status code from 200 to 299.
        if (!response.isSuccessful()) {
            throw new RetrofitException(response.raw().request(), new HttpException(response));
        }
        T body = response.body();
        // Other body types, and a null body, are returned unchanged.
        if (body instanceof ResponseWrapper) {
            ((ResponseWrapper<?>) body).mRawResponse = response.raw();
        }
        return response;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        mCall.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    // Callbacks receive the wrapper, not the inner call. An error status reaches
                    // onFailure instead of onResponse.
                    callback.onResponse(CallWrapper.this, handle(response));
                } catch (RetrofitException e) {
                    callback.onFailure(CallWrapper.this, e);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(CallWrapper.this, t);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return mCall.isExecuted();
    }

    @Override
    public void cancel() {
        mCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        return mCall.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // Wraps the clone, so a retried call keeps the same error and body handling.
        return new CallWrapper<>(mCall.clone());
    }

    @Override
    public Request request() {
        return mCall.request();
    }

    @Override
    public okio.Timeout timeout() {
        return mCall.timeout();
    }
}
