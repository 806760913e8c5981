/*
 * Static network helpers with no state of their own. The connectivity checks delegate to
 * com.obvovan.util.NetworkUtils. getNetworkType turns the active NetworkInfo into a short label.
 * formatUrl trims a URL so reportUrl can log it without parameters.
 */
package com.velbeno.utility.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Same delegate call as isNetworkAvailable; the two are interchangeable.
     */
    public static boolean isNetworkConnected(Context context) {
        return com.obvovan.util.NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.obvovan.util.NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return com.obvovan.util.NetworkUtils.isWifiConnected(context);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return com.obvovan.util.NetworkUtils.getActiveNetworkInfo(context);
    }

    /**
     * "wifi", "4g", "3g", "2g", "unknown" for any other connected network, or "none" when nothing
     * is connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null info means no active network, and a disconnected one is treated the same.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, are labelled
        // unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // Any subtype not listed below, including newer radio types, falls to "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            default:
                return "unknown";
        }
    }

    /**
     * The URL without its query and fragment, e.g. "https://h/p?a=1#x" gives "https://h/p".
     */
    public static String formatUrl(String url) {
        if (url == null) {
            // Returns an empty string rather than null, so reportUrl can concatenate the result
            // safely.
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // Cuts at '#' only when it comes before the query, so '?' inside a fragment does not
        // count: "a#b?c" gives "a".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * Logs the request URL, without its query, for network diagnostics.
     */
    public static void reportUrl(String url) {
        // Logged at info level under the tag "NetworkUtils".
        Log.i("NetworkUtils", "request " + formatUrl(url));
    }
}
