/*
 * Maps the choice in the gender dialog to a GenderType on the presenter: the male and female
 * string resource ids give MALE and FEMALE, and any other value leaves the gender unchanged.
 */
package com.obvovan.doutian.register;

import android.content.DialogInterface;

import com.obvovan.R;
import com.obvovan.model.GenderType;

final class GenderDialogClickListener implements DialogInterface.OnClickListener {
    private final LoginEditProfileFragment fragment;

    GenderDialogClickListener(LoginEditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginEditProfileFragment fragment = this.fragment;
        if (which == R.string.male) {
            fragment.presenter.setGender(GenderType.MALE);
        } else if (which == R.string.female) {
            fragment.presenter.setGender(GenderType.FEMALE);
        }
    }
}
