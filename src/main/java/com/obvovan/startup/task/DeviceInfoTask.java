/*
 * Fills static device fields on DoutianApp when the app is created.
 */
package com.obvovan.startup.task;

import android.os.Build;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.obvovan.util.DeviceIdUtil;
import com.velbeno.utility.utils.ConnectivityUtils;

public final class DeviceInfoTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    DoutianApp.deviceId = ConnectivityUtils.getDeviceId(doutianApp.getApplicationContext());
    DoutianApp.unknownChannel = DeviceIdUtil.getDeviceId();
    // For example, manufacturer "Acme" and model "X1" give "Acme(X1)".
    DoutianApp.deviceModel = Build.MANUFACTURER + "(" + Build.MODEL + ")";
    // The release string is appended directly to channelPrefix, with no separator.
    DoutianApp.appName = DoutianApp.channelPrefix + Build.VERSION.RELEASE;
  }
}
