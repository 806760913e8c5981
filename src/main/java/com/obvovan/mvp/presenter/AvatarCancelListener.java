/*
 * Dialog cancel callback that only sends the CANCEL_AVATAR_SELECT event through KanasLogger; the
 * stored presenter is kept but never read here.
 */
package com.obvovan.mvp.presenter;

import android.content.DialogInterface;

import com.obvovan.doutian.stats.KanasLogger;

public final class AvatarCancelListener implements DialogInterface.OnCancelListener {
    final AvatarPresenter presenter;

    public AvatarCancelListener(AvatarPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        KanasLogger.sendEvent("CANCEL_AVATAR_SELECT");
    }
}
