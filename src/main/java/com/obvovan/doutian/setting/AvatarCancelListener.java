/*
 * Logs the CANCEL_AVATAR_SELECT event through KanasLogger when the dialog it is attached to is
 * cancelled, and does nothing else.
 */
package com.obvovan.doutian.setting;

import android.content.DialogInterface;

import com.obvovan.doutian.stats.KanasLogger;

final class AvatarCancelListener implements DialogInterface.OnCancelListener {

    final ProfileSettingPresenter presenter;

    AvatarCancelListener(ProfileSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        KanasLogger.sendEvent("CANCEL_AVATAR_SELECT");
    }
}
