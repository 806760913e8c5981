/*
 * Handles cancellation of the avatar source dialog that AvatarClickListener builds; the only
 * effect is a CANCEL_AVATAR_SELECT event sent to KanasLogger.
 */
package com.obvovan.doutian.register;

import android.content.DialogInterface;

import com.obvovan.doutian.stats.KanasLogger;

final class AvatarCancelListener implements DialogInterface.OnCancelListener {
    final EditProfilePresenter presenter;

    AvatarCancelListener(EditProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        KanasLogger.sendEvent("CANCEL_AVATAR_SELECT");
    }
}
