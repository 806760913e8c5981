/*
 * At app creation, builds a NetworkMonitor on the application and stores it in the static
 * NetworkMonitor.instance.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.obvovan.util.NetworkMonitor;

/**
 * 监听网络变化
 */
public final class NetworkTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    NetworkMonitor.instance = new NetworkMonitor(doutianApp);
  }
}
