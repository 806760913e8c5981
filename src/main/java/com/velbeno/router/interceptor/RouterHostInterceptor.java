package com.velbeno.router.interceptor;

import com.google.common.base.Supplier;
import com.velbeno.router.Router;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends each request to the current host of its route, so a host changed after the Retrofit was
 * built takes effect on the next request.
 */
public class RouterHostInterceptor implements Interceptor {
    private final Supplier<Router> mRouterSupplier;

    public RouterHostInterceptor(Supplier<Router> routerSupplier) {
        mRouterSupplier = routerSupplier;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Router router = mRouterSupplier.get();
        if (router == null) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(router.route(chain.request()));
    }
}
