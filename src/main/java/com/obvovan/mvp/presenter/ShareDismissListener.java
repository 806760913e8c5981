/*
 * When the dialog is dismissed for any reason, cancel is called on the stored ShareTarget; that
 * target must be non-null because it is dereferenced.
 */
package com.obvovan.mvp.presenter;

import android.content.DialogInterface;

import com.obvovan.share.ShareTarget;

public final class ShareDismissListener implements DialogInterface.OnDismissListener {
    private final ShareTarget shareDialog;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        shareDialog.cancel();
    }

    public ShareDismissListener(ShareTarget shareDialog) {
        this.shareDialog = shareDialog;
    }
}
