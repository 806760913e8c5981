package com.obvovan.util;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velbeno.download.DownloadTask;
import com.velbeno.download.DownloadTaskManager;

/**
 * Opens the app's market page when the server asks for the market and one is installed;
 * otherwise downloads the new version with a progress notification and remembers the download,
 * so the upgrade check does not ask again while it runs.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogHelper helper;

    UpgradeConfirmListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (helper.useMarket && DeviceIdUtil.isMarketInstalled()) {
            Uri uri = Uri.parse("market://details?id=" + helper.activity.getPackageName());
            try {
                helper.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.w("UpgradeConfirmListener", "no activity for " + uri, e);
            }
            return;
        }
        DownloadTask task = DownloadTaskManager.SingletonHolder.getInstance()
                .start(helper.downloadUrl, Uri.parse(helper.downloadUrl).getLastPathSegment());
        AppPreferences.setUpgradeAppDownloadId(task.getId());
    }
}
