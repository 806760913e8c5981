/*
 * Calls DoutianApp.getLogManager() at app creation only for its side effect, dropping the result.
 * Flushes that manager's logs each time onBackground is called.
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;

/**
 * 建立客户端日志，进入后台时把日志发出去
 */
public final class LogTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    DoutianApp.getLogManager();
  }

  @Override
  public final void onBackground() {
    DoutianApp.getLogManager().flushLogs();
  }
}
