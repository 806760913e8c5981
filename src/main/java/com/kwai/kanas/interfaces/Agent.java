package com.kwai.kanas.interfaces;

/**
 * What the app tells Kanas about the signed-in user for each upload: the user, the session token
 * and its cookie name, and the last known place.
 */
public interface Agent {
    String userId();

    /**
     * The session token, null when nobody is signed in.
     */
    String token();

    /**
     * The cookie name the token is sent under, e.g. "kuaishou.api_st=".
     */
    String tokenCookiePrefix();

    /**
     * The last known place, null when unknown.
     */
    Location location();

    final class Location {
        public final double latitude;
        public final double longitude;

        public Location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
