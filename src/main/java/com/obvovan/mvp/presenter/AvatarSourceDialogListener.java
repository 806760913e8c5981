/*
 * Forwards a dialog click to AvatarPresenter.onSourceSelected, passing which unchanged; that
 * method compares it against the camera and gallery title resource ids.
 */
package com.obvovan.mvp.presenter;

import android.content.DialogInterface;

public final class AvatarSourceDialogListener implements DialogInterface.OnClickListener {
    private final AvatarPresenter presenter;

    public AvatarSourceDialogListener(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.onSourceSelected(which);
    }
}
