package com.obvovan.util;

import com.obvovan.widget.dialog.CosmicAlertDialog;

/**
 * Runs on the main thread and shows the built dialog unless the activity is closing.
 */
final class ShowUpgradeDialogTask implements Runnable {
    private final UpgradeDialogHelper helper;
    private final CosmicAlertDialog.Builder builder;

    ShowUpgradeDialogTask(UpgradeDialogHelper helper, CosmicAlertDialog.Builder builder) {
        this.helper = helper;
        this.builder = builder;
    }

    @Override
    public void run() {
        if (!helper.activity.isFinishing()) {
            builder.show();
        }
    }
}
