/*
 * Sets the app's directory paths as static fields on DoutianApp and creates any folder that is
 * missing.
 */
package com.obvovan.startup.task;

import android.content.Context;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.obvovan.util.FileUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public final class DirectoriesTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    try {
      // Any Throwable is only printed, so a failure partway through leaves the later directory
      // fields unset.
      ensureDirectories(doutianApp);
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Public and static, so it can be called outside startup; it reassigns the same fields each
   * time.
   */
  public static void ensureDirectories(Context context) {
    DoutianApp.appDir = FileUtils.getGDataDir(context);
    File directory = new File(DoutianApp.appDir, ".video_context");
    DoutianApp.videoContextDir = directory;
    if (!directory.exists()) {
      DoutianApp.videoContextDir.mkdirs();
    }
    // These three folders are the ones CacheSizeRunnable adds up, and DownloaderTask uses cacheDir
    // as its download folder.
    File baseDir = FileUtils.getCacheDirectory(context);
    DoutianApp.cacheDir = new File(baseDir, ".cache");
    DoutianApp.filesDir = new File(baseDir, ".files");
    DoutianApp.videoCacheDir = new File(baseDir, ".video_cache");
    if (!DoutianApp.cacheDir.exists()) {
      DoutianApp.cacheDir.mkdirs();
    }
    if (!DoutianApp.filesDir.exists()) {
      DoutianApp.filesDir.mkdirs();
    }
    if (!DoutianApp.videoCacheDir.exists()) {
      DoutianApp.videoCacheDir.mkdirs();
    }
    // diagnosisDir is not assigned here, so it must already be non-null; otherwise the resulting
    // exception is caught and printed by onAppCreate.
    if (!DoutianApp.diagnosisDir.exists()) {
      DoutianApp.diagnosisDir.mkdirs();
    }
  }
}
