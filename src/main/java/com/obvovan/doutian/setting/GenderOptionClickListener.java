/*
 * Passes the clicked dialog value straight to the presenter's onAvatarSourceSelected, which
 * decides whether the camera or the gallery is opened.
 */
package com.obvovan.doutian.setting;

import android.content.DialogInterface;

final class GenderOptionClickListener implements DialogInterface.OnClickListener {

    private final ProfileSettingPresenter presenter;

    GenderOptionClickListener(ProfileSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        presenter.onAvatarSourceSelected(which);
    }
}
