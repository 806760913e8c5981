/*
 * Turns a tap in the gender dialog into a gender update on the fragment's presenter.
 */
package com.obvovan.doutian.setting;

import android.content.DialogInterface;

import com.obvovan.R;
import com.obvovan.model.GenderType;

final class GenderDialogListener implements DialogInterface.OnClickListener {
  private final EditProfileFragment fragment;

  @Override public final void onClick(DialogInterface dialog, int which) {
    EditProfileFragment p = fragment;
    // which is compared with the male and female string resource ids used for the dialog items.
    // Any other value changes nothing.
    if (which == R.string.male) {
      p.presenter.setGender(GenderType.MALE);
    } else if (which == R.string.female) {
      p.presenter.setGender(GenderType.FEMALE);
    }
  }

  GenderDialogListener(EditProfileFragment fragment) {
    this.fragment = fragment;
  }
}
