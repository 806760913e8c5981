/*
 * Bundles one upgrade offer for the dialog's listeners. UpgradeConfirmListener reads activity,
 * useMarket and downloadUrl from it to open the market page or start a download.
 */
package com.obvovan.util;

import com.obvovan.activity.BaseActivity;

/**
 * What the upgrade dialog shows and where its confirm button leads.
 */
final class UpgradeDialogHelper {
    final BaseActivity activity;
    final String versionName;
    final boolean forceUpdate;
    final boolean useMarket;
    /**
     * Its last path segment becomes the name of the downloaded file.
     */
    final String downloadUrl;
    String title;
    String message;

    UpgradeDialogHelper(BaseActivity activity, String versionName, boolean forceUpdate, boolean useMarket, String downloadUrl) {
        this.activity = activity;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
        this.useMarket = useMarket;
        this.downloadUrl = downloadUrl;
    }
}
