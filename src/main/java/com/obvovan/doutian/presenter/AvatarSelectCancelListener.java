/*
 * Logs a CANCEL_AVATAR_SELECT event when the avatar source dialog is cancelled; the presenter it
 * holds is not used.
 */
package com.obvovan.doutian.presenter;

import android.content.DialogInterface;

import com.obvovan.doutian.stats.KanasLogger;

public final class AvatarSelectCancelListener implements DialogInterface.OnCancelListener {
    final AvatarPresenter presenter;

    public AvatarSelectCancelListener(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        KanasLogger.sendEvent("CANCEL_AVATAR_SELECT");
    }
}
