/*
 * Requests the PluginConnector plugin at app creation, which forces PluginManager's one-time init
 * and caches the connector instance; the returned value is discarded.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.plugin.PluginManager;
import com.obvovan.plugin.connection.PluginConnector;
import com.obvovan.startup.StartupTask;

public final class PluginTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    PluginManager.getPlugin(PluginConnector.class);
  }
}
