/*
 * Shows a two-item chooser, gallery or camera, when the avatar is tapped. The dialog is built on
 * the presenter's view context, which the fragment returns as its hosting activity, and cancel and
 * item taps both go to listeners that hold that same presenter.
 */
package com.obvovan.doutian.setting;

import android.view.View;

import com.obvovan.R;
import com.obvovan.util.ListAlertDialog;

import java.util.ArrayList;

final class AvatarClickListener implements View.OnClickListener {
  private final EditProfileFragment fragment;

  @Override public final void onClick(View view) {
    ProfileSettingPresenter p = fragment.presenter;
    ArrayList<ListAlertDialog.DialogItem> items = new ArrayList<>();
    ListAlertDialog dialog = new ListAlertDialog(p.view.getContext());
    items.add(new ListAlertDialog.DialogItem(R.string.from_gallery));
    items.add(new ListAlertDialog.DialogItem(R.string.from_camera));
    dialog.addItems(items);
    dialog.cancelListener = new AvatarCancelListener(p);
    dialog.itemClickListener = new GenderOptionClickListener(p);
    dialog.show();
  }

  AvatarClickListener(EditProfileFragment fragment) {
    this.fragment = fragment;
  }
}
