package com.velbeno.router;

/**
 * The server routes a request can go to. Each route gets its base url from {@link Router}.
 */
public enum RouteType {
    API,
    LOGIN
}
