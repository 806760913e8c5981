/*
 * Click handler that empties the fragment's mInputEdit field by setting its text to an empty
 * string.
 */
package com.obvovan.fragment;

import android.view.View;

final class ClearInputListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        this.profileFragment.mInputEdit.setText("");
    }

    ClearInputListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
