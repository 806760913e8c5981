/*
 * Forwards the entry chosen in the avatar source dialog to
 * EditProfilePresenter.handleAvatarSource, which matches which against the gallery and camera
 * string resource ids.
 */
package com.obvovan.doutian.register;

import android.content.DialogInterface;

final class AvatarSourceClickListener implements DialogInterface.OnClickListener {
    private final EditProfilePresenter presenter;

    AvatarSourceClickListener(EditProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.handleAvatarSource(which);
    }
}
