package com.velbeno.router.interceptor;

import com.velbeno.router.Router;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When a request to a route's host fails to connect or read, tries it once more on the default
 * host. If that fails as well, the first failure is thrown.
 */
public class RouterFallbackInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            Request fallback = Router.get().fallback(request);
            if (fallback == null || chain.call().isCanceled()) {
                throw e;
            }
            try {
                return chain.proceed(fallback);
            } catch (IOException ignored) {
                throw e;
            }
        }
    }
}
