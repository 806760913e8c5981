/*
 * Flushes the logs when the app returns to the foreground after more than 300000 ms (five minutes)
 * in the background.
 */
package com.obvovan.startup.task;

import android.os.SystemClock;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;

public final class ForegroundTimeoutTask extends StartupTask {
  /**
   * Starts at construction time, so a foreground event before any background event is measured
   * from when the task was created.
   */
  private long mStartTimeMillis = SystemClock.elapsedRealtime();

  @Override
  public final void onBackground() {
    this.mStartTimeMillis = SystemClock.elapsedRealtime();
  }

  @Override
  public final void onForeground() {
    // For example, going to the background at 1,000,000 ms and returning at 1,400,000 ms gives
    // 400000, which is more than 300000, so the logs are flushed.
    if (SystemClock.elapsedRealtime() - this.mStartTimeMillis > 300000) {
      DoutianApp.getLogManager().flushLogs();
    }
  }
}
