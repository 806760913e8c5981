/*
 * Keeps the device's last known coordinates from the Tencent location SDK in a process-wide
 * singleton, running at most one request at a time. startLocating registers for updates only when
 * enabled is set and no request is running. onLocationChanged stores a successful fix and then
 * unregisters, so each request ends after its first callback, whether that is a fix or an error.
 * getLongitude starts a new request once the last one began more than ten minutes ago.
 */
package com.obvovan.doutian.helper;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public final class LocationTracker
        implements TencentLocationListener {
  private static LocationTracker instance;
  public boolean enabled;
  public double latitude = 0.0D;
  private Context context;
  private double longitude = 0.0D;
  private TencentLocation lastLocation;
  private double lastUpdateTime = 0.0D;
  private Runnable pendingCallback;
  private boolean requesting;

  private LocationTracker(Context paramContext) {
    this.context = paramContext;
    this.requesting = false;
  }

  /**
   * Only the first caller's context is kept; later calls return the same instance whatever context
   * they pass.
   */
  public static LocationTracker getInstance(Context paramContext) {
    if (instance == null) {
      instance = new LocationTracker(paramContext);
    }
    return instance;
  }

  @Override
  public final void onLocationChanged(TencentLocation paramTencentLocation, int paramInt, String paramString) {
    if (paramInt == TencentLocation.ERROR_OK) {
      this.longitude = paramTencentLocation.getLongitude();
      this.latitude = paramTencentLocation.getLatitude();
      this.lastLocation = paramTencentLocation;
      if (pendingCallback != null) {
        pendingCallback.run();
      }
    }
    // This also runs on errors, so a failed fix ends the request too and lets the next
    // startLocating try again.
    if (this.requesting) {
      TencentLocationManager.getInstance(this.context).removeUpdates(this);
      this.requesting = false;
      pendingCallback = null;
    }
  }

  @Override
  public final void onStatusUpdate(String paramString1, int paramInt, String paramString2) {
  }

  public final void startLocating() {
    if ((!this.enabled) || (this.requesting)) {
      return;
    }
    // Stamped when the request starts, not when a fix arrives.
    lastUpdateTime = System.currentTimeMillis();
    this.requesting = true;
    this.pendingCallback = null;
    TencentLocationRequest localTencentLocationRequest = TencentLocationRequest.create().setInterval(5000L).setRequestLevel(0);
    TencentLocationManager.getInstance(this.context).requestLocationUpdates(localTencentLocationRequest, this);
  }

  public final double getLongitude() {
    refreshIfStale();
    return this.longitude;
  }

  private void refreshIfStale() {
    // 600000 ms is ten minutes; while lastUpdateTime is still 0 the first call passes this check.
    if (System.currentTimeMillis() - this.lastUpdateTime > 600000.0D)
      startLocating();
  }
}
