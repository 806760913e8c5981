package com.velbeno.router;

import android.text.TextUtils;

import com.velbeno.router.host.HostProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Gives the base url of each {@link RouteType} from the host its {@link HostProvider} sets, and
 * moves requests made against an earlier base url to the current one.
 */
public class Router {
    /**
     * Used for a route when the provider sets no host.
     */
    public static final String DEFAULT_HOST = "api.app.example";
    private static final String DEFAULT_SCHEME = "https://";

    /**
     * Every "scheme://host:port" handed out in a base url, with the route it was handed out for.
     */
    private static final Map<String, RouteType> sIssuedHosts = new ConcurrentHashMap<>();
    private static Router sRouter = new Router(null);

    private final HostProvider mHostProvider;

    public Router(HostProvider hostProvider) {
        mHostProvider = hostProvider;
    }

    /**
     * Makes the router that the static lookups and the router interceptors use.
     */
    public static void init(HostProvider hostProvider) {
        sRouter = new Router(hostProvider);
    }

    public static Router get() {
        return sRouter;
    }

    /**
     * The current base url of the route, without a trailing slash, for example
     * "https://api.app.example" or "http://127.0.0.1:8080".
     */
    public static String getBaseUrl(RouteType routeType) {
        return sRouter.baseUrl(routeType);
    }

    public String baseUrl(RouteType routeType) {
        String host = getHost(routeType);
        String url = host.contains("://") ? host : DEFAULT_SCHEME + host;
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null && !sIssuedHosts.containsKey(hostKey(httpUrl))) {
            sIssuedHosts.put(hostKey(httpUrl), routeType);
        }
        return url;
    }

    public String getHost(RouteType routeType) {
        String host = null;
        if (mHostProvider != null) {
            // A route without a host of its own goes to the API route's host.
            RouteType hostRoute = routeType == RouteType.API || mHostProvider.hasHost(routeType)
                    ? routeType : RouteType.API;
            host = mHostProvider.getHost(hostRoute);
        }
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host.trim();
    }

    /**
     * Points a request made against a base url this router handed out at the route's current
     * base url. Other requests are returned as they are.
     */
    public Request route(Request request) {
        RouteType routeType = sIssuedHosts.get(hostKey(request.url()));
        if (routeType == null) {
            return request;
        }
        return moveTo(request, HttpUrl.parse(baseUrl(routeType)));
    }

    /**
     * The request sent to the default host instead, or null when it already goes there.
     */
    public Request fallback(Request request) {
        if (!sIssuedHosts.containsKey(hostKey(request.url()))) {
            return null;
        }
        HttpUrl target = HttpUrl.parse(DEFAULT_SCHEME + DEFAULT_HOST);
        Request moved = moveTo(request, target);
        return moved == request ? null : moved;
    }

    private static Request moveTo(Request request, HttpUrl target) {
        HttpUrl url = request.url();
        if (target == null || hostKey(target).equals(hostKey(url))) {
            return request;
        }
        HttpUrl moved = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder().url(moved).build();
    }

    private static String hostKey(HttpUrl url) {
        return url.scheme() + "://" + url.host() + ":" + url.port();
    }
}
