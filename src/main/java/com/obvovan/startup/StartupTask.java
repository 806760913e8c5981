/*
 * Base class for startup steps. Each lifecycle hook is empty by default, so a subclass overrides
 * only the ones it needs. The class also offers a shared background executor and a delayed-submit
 * helper.
 */
package com.obvovan.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvovan.DoutianApp;
import com.obvovan.activity.HomeActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class StartupTask {
  /**
   * Core size 0 and max size 1 with an unbounded queue: jobs run one at a time in submission
   * order, and the lone thread exits after one idle second.
   */
  public static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());

  public void onAppCreate(DoutianApp app) {
  }

  public void onAttachContext(Context context) {
  }

  public void onHomeActivityCreated(HomeActivity homeActivity) {
  }

  public void onHomeActivityDisplayed() {
  }

  public void onBackground() {
  }

  public void onForeground() {
  }

  public static void execute(Runnable runnable) {
    executor.submit(runnable);
  }

  /**
   * Posts to the main looper, and after 5000 ms moves the runnable onto the shared executor, so
   * the work itself never runs on the main thread.
   */
  public final void runDelayed(Runnable runnable) {
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public final void run() {
        StartupTask.executor.submit(runnable);
      }
    }, 5000);
  }
}
