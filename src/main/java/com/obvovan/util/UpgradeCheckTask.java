/*
 * Decides from a startup response whether to prompt for an app upgrade, and if so builds the
 * prompt and shows it on the UI thread. A prompt needs the response to allow an upgrade and either
 * a forced update or Wi-Fi. Without a forced update, it also needs enough time since the last
 * prompt. It then needs a non-Play build, a current BaseActivity and a download URL. A forced
 * update drops the cancel button and makes the dialog non-cancelable.
 */
package com.obvovan.util;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.event.SessionConfig;
import com.obvovan.model.response.StartupResponse;
import com.obvovan.widget.dialog.CosmicAlertDialog;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.DownloadTaskManager;

import org.greenrobot.eventbus.EventBus;

final class UpgradeCheckTask implements Runnable {
    private final StartupResponse response;

    UpgradeCheckTask(StartupResponse startupResponse) {
        this.response = startupResponse;
    }

    @Override
    public final void run() {
        StartupResponse response = this.response;
        // Only the value 1 counts as forced.
        boolean forceUpdate = response.mForceUpdate == 1;
        if ((forceUpdate || NetworkUtils.isWifiConnected(DoutianApp.getInstance())) && response.mCanUpgrade) {
            // Holds the milliseconds elapsed since the last prompt was shown.
            long lastUpdateTime = System.currentTimeMillis() - AppPreferences.getLastShowUpdateTime();
            // 259200000 ms = three days
            if (forceUpdate || lastUpdateTime > 259200000L) {
                int latestVersionCode = response.mVersionCode;
                boolean useMarket = response.mUseMarket;
                // The latest version code is stored and posted as a SessionConfig event even when
                // no dialog ends up being shown.
                AppPreferences.setLatestVersionCode(latestVersionCode);
                SessionConfig sessionConfig = new SessionConfig();
                sessionConfig.sessionId = latestVersionCode;
                EventBus.getDefault().post(sessionConfig);
                BaseActivity activity = DoutianApp.getCurrentActivity() instanceof BaseActivity ? (BaseActivity) DoutianApp.getCurrentActivity() : null;
                String versionName = response.mVersionName;
                String versionTitle = response.mVersionTitle;
                String versionIntro = response.mVersionMessage;
                String downloadUrl = response.mDownloadUrl;
                if (!DoutianApp.isGooglePlay() && activity != null && !TextUtils.isEmpty(downloadUrl)) {
                    AppPreferences.setLatestVersionCode(latestVersionCode);
                    // The prompt time is saved before the running-download check below, so a
                    // prompt skipped for an active download still restarts the interval.
                    AppPreferences.saveLastShowUpdateTime();
                    UpgradeDialogHelper upgradeDialogHelper = new UpgradeDialogHelper(activity, versionName, forceUpdate, useMarket, downloadUrl);
                    // A blank title falls back to the version name, and a blank message falls back
                    // to a stock string.
                    String title = TextUtils.isEmpty(versionTitle) ? versionName : versionTitle;
                    String message = TextUtils.isEmpty(versionIntro) ? activity.getString(R.string.new_version_available) : versionIntro;
                    int downloadId = AppPreferences.getUpgradeAppDownloadId();
                    // Zero means no upgrade download is recorded; a recorded task that is still
                    // running suppresses the dialog.
                    if (downloadId != 0) {
                        DownloadTask task = DownloadTaskManager.SingletonHolder.getInstance().tasksById.get(downloadId);
                        if (task != null && task.isRunning()) {
                            return;
                        }
                    }
                    upgradeDialogHelper.title = title;
                    upgradeDialogHelper.message = message;
                    CosmicAlertDialog.Builder builder = DialogUtil.createBuilder(upgradeDialogHelper.activity);
                    builder.setTitle(upgradeDialogHelper.title);
                    builder.setMessage(upgradeDialogHelper.message);
                    builder.setPositiveButton(R.string.ok, new UpgradeConfirmListener(upgradeDialogHelper));
                    if (!upgradeDialogHelper.forceUpdate) {
                        builder.setNegativeButton(R.string.cancel, new UpgradeCancelListener(upgradeDialogHelper));
                    }
                    builder.setCancelable(!upgradeDialogHelper.forceUpdate);
                    // Everything above runs on the thread that called run(); only showing the
                    // dialog is posted to the activity's UI thread.
                    upgradeDialogHelper.activity.runOnUiThread(new ShowUpgradeDialogTask(upgradeDialogHelper, builder));
                }
            }
        }
    }
}
