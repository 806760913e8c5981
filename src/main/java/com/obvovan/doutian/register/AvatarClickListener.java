/*
 * Opens the avatar source chooser when the avatar is tapped. It logs SELECT_AVATAR, then shows a
 * ListAlertDialog with a gallery entry and a camera entry. Cancelling goes to
 * AvatarCancelListener, and choosing an entry goes to AvatarSourceClickListener.
 */
package com.obvovan.doutian.register;

import android.view.View;

import com.obvovan.R;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.ListAlertDialog;

import java.util.ArrayList;

final class AvatarClickListener implements View.OnClickListener {
    private final LoginEditProfileFragment fragment;

    AvatarClickListener(LoginEditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LoginEditProfileFragment fragment = this.fragment;
        KanasLogger.sendEvent("SELECT_AVATAR");
        EditProfilePresenter presenter = fragment.presenter;
        ArrayList<ListAlertDialog.DialogItem> list = new ArrayList<>();
        // The dialog is built on the presenter's view context, so a view must be attached when the
        // tap arrives.
        ListAlertDialog dialog = new ListAlertDialog(presenter.view.getContext());
        // Entries are given as string resource ids, and handleAvatarSource compares the clicked
        // value with these same ids.
        list.add(new ListAlertDialog.DialogItem(R.string.from_gallery));
        list.add(new ListAlertDialog.DialogItem(R.string.from_camera));
        dialog.addItems(list);
        dialog.cancelListener = new AvatarCancelListener(presenter);
        dialog.itemClickListener = new AvatarSourceClickListener(presenter);
        dialog.show();
    }
}
