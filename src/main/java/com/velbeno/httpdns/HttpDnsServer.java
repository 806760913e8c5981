package com.velbeno.httpdns;

/**
 * Where every HTTP-DNS resolver sends its query, each with its own path: the base url in the
 * system property "httpdns.server" (for example "http://127.0.0.1:8080"), and this machine when
 * it is unset.
 */
public final class HttpDnsServer {
    public static final String PROPERTY = "httpdns.server";
    private static final String DEFAULT_BASE_URL = "http://localhost";

    private HttpDnsServer() {
    }

    /**
     * The server's base url with path appended, e.g. url("/d") gives "http://127.0.0.1:8080/d".
     */
    public static String url(String path) {
        String baseUrl = System.getProperty(PROPERTY, DEFAULT_BASE_URL).trim();
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl + path;
    }
}
