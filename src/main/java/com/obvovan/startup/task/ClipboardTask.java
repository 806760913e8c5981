/*
 * Calls static getInstance on android.sec.clipboard.ClipboardUIManager by reflection with the app;
 * this class is not part of the public Android SDK.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.reflect.Reflection;
import com.obvovan.startup.StartupTask;

public final class ClipboardTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    Reflection.invokeStaticMethod("android.sec.clipboard.ClipboardUIManager", "getInstance", (Object) doutianApp);
  }
}
