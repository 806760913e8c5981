/*
 * On click, offers the avatar source as a two-item list dialog built on the presenter's view
 * context, and passes the dialog's cancel and item-click events to listeners bound to that same
 * presenter.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.R;
import com.obvovan.mvp.presenter.AvatarPresenter;
import com.obvovan.mvp.presenter.AvatarCancelListener;
import com.obvovan.mvp.presenter.AvatarSourceDialogListener;
import com.obvovan.util.ListAlertDialog;

import java.util.ArrayList;

final class AvatarPickListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        AvatarPresenter presenter = this.profileFragment.presenter;
        ArrayList<ListAlertDialog.DialogItem> dialogItems = new ArrayList<>();
        ListAlertDialog dialog = new ListAlertDialog(presenter.view.getContext());
        // Items are added gallery first, then camera; anything that handles clicks by position
        // depends on this order.
        dialogItems.add(new ListAlertDialog.DialogItem(R.string.from_gallery));
        dialogItems.add(new ListAlertDialog.DialogItem(R.string.from_camera));
        dialog.addItems(dialogItems);
        dialog.cancelListener = new AvatarCancelListener(presenter);
        // Both listeners are assigned before show() is called.
        dialog.itemClickListener = new AvatarSourceDialogListener(presenter);
        dialog.show();
    }

    AvatarPickListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
