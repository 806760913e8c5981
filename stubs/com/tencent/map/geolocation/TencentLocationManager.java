/*
 * Stand-in for the Tencent location SDK: the device's position. requestLocationUpdates reports the
 * set position to the listener on the main looper at once (as the next message), then again every
 * request interval until removeUpdates.
 *
 * The position: setPosition(latitude, longitude), else the system properties
 * "tencent.location.latitude" and "tencent.location.longitude", else 0/0.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {

    private static TencentLocationManager instance;
    private static volatile Double latitude;
    private static volatile Double longitude;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Sets the position that later fixes report. */
    public static void setPosition(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /** Returns 0: the request is taken. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        final long interval = Math.max(0L, request.getInterval());
        Runnable report = new Runnable() {
            @Override
            public void run() {
                synchronized (updates) {
                    if (updates.get(listener) != this) {
                        return;
                    }
                }
                handler.postDelayed(this, interval);
                // Every report here carries ERROR_OK and an empty reason. The SDK itself passes a
                // non-zero error and a reason when it has no fix.
                listener.onLocationChanged(currentFix(), TencentLocation.ERROR_OK, "");
            }
        };
        synchronized (updates) {
            Runnable old = updates.put(listener, report);
            if (old != null) {
                handler.removeCallbacks(old);
            }
        }
        handler.post(report);
        // This stub always returns 0. The SDK returns a non-zero code when it cannot start
        // updates, for example without a valid key.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report;
        synchronized (updates) {
            report = updates.remove(listener);
        }
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    private static TencentLocation currentFix() {
        Double lat = latitude;
        Double lng = longitude;
        return new Fix(lat != null ? lat : property("tencent.location.latitude"),
                lng != null ? lng : property("tencent.location.longitude"));
    }

    private static double property(String name) {
        String value = System.getProperty(name);
        return value == null ? 0.0D : Double.parseDouble(value.trim());
    }

    private static final class Fix implements TencentLocation {

        private final double latitude;
        private final double longitude;

        Fix(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
