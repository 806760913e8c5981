/*
 * Asks for the package statistics and stores two sizes in AppPreferences when the answer arrives.
 * The first is the cache size, taken from the statistics or, if the query failed, measured from
 * the internal and external cache folders. The second is the combined size of the app's .cache,
 * .files and .video_cache folders minus the size CacheManager reports.
 */
package com.obvovan.startup.task;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.obvovan.DoutianApp;
import com.obvovan.core.CacheManager;
import com.obvovan.util.AppPreferences;
import com.obvovan.util.DeviceIdUtil;
import com.obvovan.util.FileUtils;

import java.io.File;

final class CacheSizeRunnable implements Runnable {
  private final CacheSizeTask task;

  @Override
  public final void run() {
    DeviceIdUtil.queryPackageSize(DoutianApp.getInstance(), new IPackageStatsObserver.Stub() {
      @Override
      public final void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) throws RemoteException {
        // A failed query or a null result falls back to measuring the internal and external cache
        // folders directly.
        if (!succeeded || packageStats == null) {
          AppPreferences.setCalculateCacheSize(FileUtils.getFolderSize(DoutianApp.getInstance().getCacheDir(), DoutianApp.getInstance().getExternalCacheDir()));
        } else {
          AppPreferences.setCalculateCacheSize(packageStats.cacheSize);
        }
        // For example, if the three folders total 500 bytes and CacheManager reports 200, the
        // stored value is 300.
        AppPreferences.setFileCacheSize(FileUtils.getFolderSize(DoutianApp.cacheDir, DoutianApp.filesDir, DoutianApp.videoCacheDir) - CacheManager.getInstance().getCacheSize());
      }
    });
  }

  CacheSizeRunnable(CacheSizeTask task) {
    this.task = task;
  }
}
