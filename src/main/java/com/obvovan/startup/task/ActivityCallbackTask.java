/*
 * Creates one ActivityTracker when the app is created and registers it on the app instance for
 * both component callbacks and activity lifecycle callbacks, keeping it in a static field.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.activity.ActivityTracker;
import com.obvovan.startup.StartupTask;

public final class ActivityCallbackTask extends StartupTask {
  private static ActivityTracker activityCallbacks;

  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    activityCallbacks = new ActivityTracker();
    DoutianApp.getInstance().registerComponentCallbacks(activityCallbacks);
    DoutianApp.getInstance().registerActivityLifecycleCallbacks(activityCallbacks);
  }

  /**
   * Returns null until onAppCreate has run; each later run replaces the tracker held here.
   */
  public static ActivityTracker getActivityTracker() {
    return activityCallbacks;
  }
}
