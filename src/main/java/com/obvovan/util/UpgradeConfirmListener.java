package com.obvovan.util;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the app's market page when the server asks for the market and one is installed;
 * otherwise opens the download URL of the new version.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogHelper helper;

    UpgradeConfirmListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = helper.useMarket && DeviceIdUtil.isMarketInstalled()
                ? Uri.parse("market://details?id=" + helper.activity.getPackageName())
                : Uri.parse(helper.downloadUrl);
        try {
            helper.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("UpgradeConfirmListener", "no activity for " + uri, e);
        }
    }
}
