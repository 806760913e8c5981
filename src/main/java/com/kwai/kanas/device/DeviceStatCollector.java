/*
 * Takes one battery snapshot from a broadcast and then hands this collector to a background task
 * that builds and logs a device statistics event. The caller registers batteryReceiver. On the
 * first broadcast that carries extras, the receiver unregisters itself, stores temperature, level
 * and charging state in volatile fields, and queues a DeviceStatReporter on a single-thread
 * executor. That reporter reads the snapshot together with the context, the config's extra
 * directories and hasPermission.
 */
package com.kwai.kanas.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;

import com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage;
import com.kwai.kanas.interfaces.KanasConfig;
import com.obvovan.util.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DeviceStatCollector {

    public final Context context;

    /**
     * A single worker thread runs the queued reports one at a time, away from the thread that
     * delivers broadcasts.
     */
    final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("device-stat-collector"));

    final KanasConfig provider;

    /**
     * These fields are volatile because the receiver writes them and the executor thread reads
     * them.
     */
    volatile boolean charging;

    volatile int batteryLevel;

    volatile int batteryTemperature;

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Unregistering on the first delivery with extras makes each registration yield
                // one report. The call goes through the application context, so the receiver must
                // have been registered on that same context.
                DeviceStatCollector.this.context.getApplicationContext().unregisterReceiver(batteryReceiver);
                batteryTemperature = extras.getInt(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryLevel = extras.getInt(BatteryManager.EXTRA_LEVEL, 0);
                int status = extras.getInt(BatteryManager.EXTRA_STATUS, -1);
                // A missing status reads as -1, so it counts as not charging.
                charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                executor.execute(new DeviceStatReporter(DeviceStatCollector.this));
            }
        }
    };

    public DeviceStatCollector(Context context, KanasConfig provider) {
        this.context = context;
        this.provider = provider;
    }

    static SwitchAuthorizationStatusPackage buildAuthorizationStatus(String name, boolean granted) {
        SwitchAuthorizationStatusPackage statusPackage = new SwitchAuthorizationStatusPackage();
        statusPackage.name = name;
        // A granted permission becomes 3 and a denied one 2, the same pair the reporter uses for
        // the notification setting.
        statusPackage.status = granted ? 3 : 2;
        return statusPackage;
    }

    final boolean hasPermission(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
