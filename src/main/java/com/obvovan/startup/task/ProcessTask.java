/*
 * Decides once, at app creation, whether this process is the main one. The answer is kept in a
 * static flag that isMainProcess() reads.
 */
package com.obvovan.startup.task;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.obvovan.util.ProcessNameHelper;

/**
 * 记录当前进程是不是主进程（进程名等于包名）
 */
public final class ProcessTask extends StartupTask {
  /**
   * Stays false until onAppCreate runs, so earlier callers see "not main".
   */
  private static boolean mainProcess;

  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    String processName = ProcessNameHelper.getProcessName(doutianApp);
    // A null or empty process name counts as not main.
    mainProcess = !TextUtils.isEmpty(processName) && processName.equals(doutianApp.getPackageName());
  }

  public static boolean isMainProcess() {
    return mainProcess;
  }
}
