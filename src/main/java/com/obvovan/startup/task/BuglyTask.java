/*
 * Calls the static init of com.velbeno.bugly.Bugly by reflection with the app and
 * DoutianApp.channel, which ChannelTask sets earlier in the task list.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.velbeno.utility.reflect.ReflectUtils;

public final class BuglyTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    ReflectUtils.invokeStatic("com.velbeno.bugly.Bugly", "init", doutianApp, DoutianApp.channel);
  }
}
