/*
 * Configures the download library when the app is created, but only if a network connection exists
 * at that moment. It sets the library's context, its download folder and its notifier, then
 * initializes FileDownloader with an OkHttp-backed connection creator. On the shared executor it
 * then restores stored downloads into the task manager's maps and triggers the mobile or Wi-Fi
 * callback that matches the active network type.
 */
package com.obvovan.startup.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.graft.DraftManager;
import com.obvovan.download.DownloadNotifier;
import com.obvovan.startup.StartupTask;
import com.velbeno.download.DownloadConfig;
import com.velbeno.download.DownloadInfo;
import com.velbeno.download.DownloadInfoStore;
import com.velbeno.download.DownloadNotificationCenter;
import com.velbeno.download.DownloadTaskManager;
import com.velbeno.download.OkHttpConnection;
import com.velbeno.utility.utils.ConnectivityUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class DownloaderTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    super.onAppCreate(doutianApp);
    // When the device is offline, nothing in this method runs, and this task does not try again
    // later.
    if (ConnectivityUtils.isConnected(doutianApp.getApplicationContext())) {
      Context instance = DoutianApp.getInstance();
      // Set by DirectoriesTask; it is null if that task has not run first.
      File file = DoutianApp.cacheDir;
      DownloadNotifier downloadNotifier = new DownloadNotifier();
      DownloadConfig.context = instance.getApplicationContext();
      DownloadConfig.downloadDir = file;
      DownloadNotificationCenter.SingletonHolder.getInstance().notifier = downloadNotifier;
      com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker initParams = new com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker();
      // No upper limit is placed on the number of network threads.
      initParams.maxNetworkThreadCount(Integer.MAX_VALUE);
      // Connection setup times out after 10 s; a read timeout of 0 means OkHttp never times out
      // reads, which allows long downloads.
      OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(0L, TimeUnit.MILLISECONDS);
      // Keeps up to 6 idle connections, each for 60 s.
      builder.connectionPool(new ConnectionPool(6, 60000, TimeUnit.MILLISECONDS));
      builder.retryOnConnectionFailure(true);
      initParams.connectionCreator(new OkHttpConnection.Creator(builder));
      com.liulishuo.filedownloader.FileDownloader.init(instance, initParams);
      // Runs on the single-thread executor, so restoring downloads does not block app creation and
      // waits behind any jobs submitted earlier.
      StartupTask.execute(new Runnable() {
        @Override
        public final void run() {
          // The result is discarded; the call only makes sure the singleton exists before
          // downloads are restored.
          DraftManager.SingletonHolder.getInstance();
          DownloadTaskManager taskManager = DownloadTaskManager.SingletonHolder.getInstance();
          // Only entries that have a task are restored. Each is indexed by id and by URL; when two
          // entries share a URL, the later one's id wins.
          for (DownloadInfo downloadInfo : DownloadInfoStore.loadAll()) {
            if (downloadInfo.mDownloadTask != null) {
              downloadInfo.mDownloadTask.instantiateDownloadTask();
              taskManager.tasksById.put(downloadInfo.mDownloadId, downloadInfo.mDownloadTask);
              taskManager.idsByUrl.put(downloadInfo.mDownloadTask.getUrl(), downloadInfo.mDownloadId);
            }
          }
          NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(DownloadConfig.context);
          // Any other type, or no network at all, triggers neither callback.
          if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            taskManager.onMobileConnected();
          }
          if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            taskManager.onWifiConnected();
          }
        }
      });
    }
  }
}
