package com.velbeno.router.host;

import com.velbeno.router.RouteType;

import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the host set for each route. {@link com.velbeno.router.Router} asks it for every base
 * url it builds.
 */
public interface HostProvider {

    /**
     * The host set for the route, "host", "host:port" or a full "scheme://host:port"; empty or
     * null when none is set.
     */
    String getHost(RouteType routeType);

    /**
     * Whether the route has a host of its own. A route without one shares the API route's host.
     */
    boolean hasHost(RouteType routeType);

    SSLSocketFactory getSocketFactory(RouteType routeType);
}
