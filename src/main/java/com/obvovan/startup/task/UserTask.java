/*
 * Creates DoutianApp.currentUser from the app at creation time, replacing any earlier instance
 * each time it runs.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.model.CurrentUser;
import com.obvovan.startup.StartupTask;

public final class UserTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    DoutianApp.currentUser = new CurrentUser(doutianApp);
  }
}
