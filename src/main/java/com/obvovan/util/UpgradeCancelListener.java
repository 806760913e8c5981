package com.obvovan.util;

import android.content.DialogInterface;

/**
 * Closes the upgrade dialog; the next check asks again after the quiet period.
 */
final class UpgradeCancelListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogHelper helper;

    UpgradeCancelListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
