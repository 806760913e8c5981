/*
 * Schedules CacheSizeRunnable through runDelayed, so the sizes are measured about five seconds
 * after app creation on the shared executor.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;

public final class CacheSizeTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    runDelayed(new CacheSizeRunnable(this));
  }
}
