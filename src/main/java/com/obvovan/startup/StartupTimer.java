/*
 * Holds the ordered list of startup tasks and subscribes to EventBus. Each lifecycle event is
 * turned into a call to the matching hook on every task in list order. Each call is timed, and
 * durations of at least 10 ms are kept per phase and per task class. Everything recorded is
 * dropped, and recording stops for good, when the first ShareTarget event arrives.
 */
package com.obvovan.startup;

import android.os.SystemClock;

import com.obvovan.event.RouteCache;
import com.obvovan.extra.misc.ShareHelper;
import com.obvovan.extra.misc.ShareTarget;
import com.obvovan.startup.event.BackgroundEvent;
import com.obvovan.startup.event.DexLoadFinishedEvent;
import com.obvovan.startup.event.ForegroundEvent;
import com.obvovan.startup.task.AnalyticsTask;
import com.obvovan.startup.task.ActivityCallbackTask;
import com.obvovan.startup.task.BuglyTask;
import com.obvovan.startup.task.CacheSizeTask;
import com.obvovan.startup.task.ChannelTask;
import com.obvovan.startup.task.ClipboardTask;
import com.obvovan.startup.task.DeviceInfoTask;
import com.obvovan.startup.task.DirectoriesTask;
import com.obvovan.startup.task.DownloaderTask;
import com.obvovan.startup.task.ForegroundTimeoutTask;
import com.obvovan.startup.task.ImageTask;
import com.obvovan.startup.task.LogTask;
import com.obvovan.startup.task.NetworkTask;
import com.obvovan.startup.task.PermissionTask;
import com.obvovan.startup.task.PluginTask;
import com.obvovan.startup.task.ProcessTask;
import com.obvovan.startup.task.PushTask;
import com.obvovan.startup.task.RealmTask;
import com.obvovan.startup.task.ShareTask;
import com.obvovan.startup.task.SplashTask;
import com.obvovan.startup.task.StorageTask;
import com.obvovan.startup.task.UpdateTask;
import com.obvovan.startup.task.UserTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StartupTimer {
  /**
   * Hooks run in this order. If onAppCreate is driven over the list in order, ChannelTask must
   * stay before BuglyTask, which reads DoutianApp.channel, and DirectoriesTask before
   * DownloaderTask, which reads DoutianApp.cacheDir.
   */
  public final List<StartupTask> tasks = new ArrayList();
  /**
   * Phase name mapped to task simple class name and then to duration in milliseconds.
   */
  private final Map<String, Map<String, Long>> timings = new HashMap();
  /**
   * Once true, recordTiming stores nothing more for any phase.
   */
  private boolean timingsCleared;
  private boolean homeDisplayed;
  private boolean homeLoaded;

  public StartupTimer() {
    // Initialize all tasks
    tasks.add(new RealmTask());
    tasks.add(new UserTask());
    tasks.add(new DeviceInfoTask());
    tasks.add(new ChannelTask());
    tasks.add(new BuglyTask());
    tasks.add(new NetworkTask());
    tasks.add(new DirectoriesTask());
    tasks.add(new ImageTask());
    tasks.add(new StorageTask());
    tasks.add(new ActivityCallbackTask());
    tasks.add(new ClipboardTask());
    tasks.add(new AnalyticsTask());
    tasks.add(new CacheSizeTask());
    tasks.add(new ShareTask());
    tasks.add(new PushTask());
    tasks.add(new SplashTask());
    tasks.add(new PermissionTask());
    tasks.add(new PluginTask());
    tasks.add(new ProcessTask());
    tasks.add(new DownloaderTask());
    tasks.add(new UpdateTask());
    tasks.add(new LogTask());
    tasks.add(new ForegroundTimeoutTask());

    // Register EventBus if not already registered
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Subscribe
  public final void onEventMainThread(ShareHelper event) {
    // Only the first ShareHelper event runs onHomeActivityDisplayed; later ones are ignored.
    if (!homeDisplayed) {
      homeDisplayed = true;
      for (StartupTask task : tasks) {
        long start = SystemClock.elapsedRealtime();
        task.onHomeActivityDisplayed();
        long end = SystemClock.elapsedRealtime();
        recordTiming(task, "onHomeActivityDisplayedOrAfterCreate5s", end - start);
      }
    }
  }

  @Subscribe
  public final void onEventMainThread(ShareTarget event) {
    if (!homeLoaded) {
      homeLoaded = true;
      for (StartupTask task : tasks) {
        long start = SystemClock.elapsedRealtime();
        long end = SystemClock.elapsedRealtime();
        recordTiming(task, "onHomeActivityLoadFinishedOrAfterCreate10s", end - start);
      }
      // This runs on the first ShareTarget event, so all earlier timings are discarded and every
      // later phase is ignored.
      if (!timingsCleared) {
        timings.clear();
        timingsCleared = true;
      }
    }
  }

  @Subscribe
  public final void onEventMainThread(DexLoadFinishedEvent event) {
    for (StartupTask task : tasks) {
      long start = SystemClock.elapsedRealtime();
      long end = SystemClock.elapsedRealtime();
      recordTiming(task, "onDexLoadFinished", end - start);
    }
  }

  @Subscribe
  public final void onEventMainThread(BackgroundEvent event) {
    // There is no once-guard, so every BackgroundEvent calls each task again, and a new timing
    // replaces the earlier entry for that task.
    for (StartupTask task : tasks) {
      long start = SystemClock.elapsedRealtime();
      task.onBackground();
      long end = SystemClock.elapsedRealtime();
      recordTiming(task, "onBackground", end - start);
    }
  }

  @Subscribe
  public final void onEventMainThread(ForegroundEvent event) {
    // Runs on every ForegroundEvent, in list order, with the same overwrite rule as onBackground.
    for (StartupTask task : tasks) {
      long start = SystemClock.elapsedRealtime();
      task.onForeground();
      long end = SystemClock.elapsedRealtime();
      recordTiming(task, "onForeground", end - start);
    }
  }

  @Subscribe
  public final void onEventMainThread(RouteCache event) {
    for (StartupTask task : tasks) {
      long start = SystemClock.elapsedRealtime();
      long end = SystemClock.elapsedRealtime();
      recordTiming(task, "onLoginFinished", end - start);
    }
  }

  /**
   * Keeps a duration only before the clear and only at 10 ms or more. For example, a 12 ms
   * onForeground by ForegroundTimeoutTask is stored as onForeground → ForegroundTimeoutTask = 12,
   * while a 9 ms call is dropped. A repeat for the same task and phase overwrites the stored
   * value.
   */
  public final void recordTiming(StartupTask task, String phase, long duration) {
    if (!timingsCleared && duration >= 10) {
      Map<String, Long> phaseTimings = timings.get(phase);
      if (phaseTimings == null) {
        phaseTimings = new HashMap<>();
        timings.put(phase, phaseTimings);
      }
      phaseTimings.put(task.getClass().getSimpleName(), duration);
    }
  }
}
