package com.velbeno.retrofit.interceptor;

import com.velbeno.retrofit.model.RetrofitException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a failure to get a response into a {@link RetrofitException} that carries the request.
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (RetrofitException e) {
            throw e;
        } catch (IOException e) {
            throw new RetrofitException(request, e);
        }
    }
}
