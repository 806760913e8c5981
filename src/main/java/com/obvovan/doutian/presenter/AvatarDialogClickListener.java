/*
 * Hands the value of the tapped dialog item straight to AvatarPresenter.onSourceChosen, which
 * opens the camera or the gallery depending on it.
 */
package com.obvovan.doutian.presenter;

import android.content.DialogInterface;

public final class AvatarDialogClickListener implements DialogInterface.OnClickListener {
    private final AvatarPresenter presenter;

    public AvatarDialogClickListener(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        this.presenter.onSourceChosen(item);
    }
}
