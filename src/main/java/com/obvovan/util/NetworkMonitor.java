/*
 * Tracks the active network type and posts an EventBus event when it changes. The constructor
 * records the current network and registers a receiver for connectivity broadcasts. Each broadcast
 * compares the new active network with the recorded one. A disconnected, Wi-Fi or mobile event is
 * posted only when connectivity appears, disappears or changes type.
 */
package com.obvovan.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状况监听器
 */

public final class NetworkMonitor {

    public static NetworkMonitor instance;
    Application application;
    NetworkInfo currentNetwork;

    private NetworkChangeReceiver receiver;

    public NetworkMonitor(Application application) {
        this.application = application;
        this.currentNetwork = NetworkUtils.getActiveNetworkInfo(application);
        this.receiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        application.registerReceiver(receiver, filter);
    }

    final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo activeNetwork = NetworkUtils.getActiveNetworkInfo(application);
                // Covers both being null; the next check treats a new NetworkInfo of the same type
                // as no change.
                if (currentNetwork == activeNetwork) {
                    return;
                }
                if (currentNetwork != null && activeNetwork != null) {
                    if (currentNetwork.getType() == activeNetwork.getType()) {
                        return;
                    }
                }
                // Other network types post nothing but still become the recorded network, so a
                // later switch back to Wi-Fi or mobile is reported.
                if (activeNetwork == null) {
                    EventBus.getDefault().post(new DisconnectedEvent());
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    EventBus.getDefault().post(new WifiConnectedEvent());
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    EventBus.getDefault().post(new MobileConnectedEvent());
                }
                currentNetwork = activeNetwork;
            }
        }
    }

    /**
     * Inner, non-static event classes: each instance holds a reference to this monitor.
     */
    public final class DisconnectedEvent {

    }

    public final class MobileConnectedEvent {

    }

    public final class WifiConnectedEvent {

    }

}
