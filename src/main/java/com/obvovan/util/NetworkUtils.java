/*
 * Static connectivity checks over ConnectivityManager. Any exception from the manager, including a
 * null service reached inside the try, is printed and treated as no network, giving false or null.
 */
package com.obvovan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class NetworkUtils {

    //判断有无网络
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Requires a connected active network; a network that exists but is still connecting gives
        // false.
        return (networkInfo != null) && (networkInfo.isConnected());
    }


    /**
     * Returns null when there is no active network or the query fails; NetworkMonitor takes null
     * to mean disconnected.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return networkInfo;
    }

    //判断WiFi是否已连接
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Checks the Wi-Fi network by type rather than the active network.
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return (networkInfo != null) && (networkInfo.isConnected());
    }
}
