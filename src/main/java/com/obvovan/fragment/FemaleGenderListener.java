/*
 * Click handler that passes FEMALE to the fragment's presenter through setGender; the click itself
 * starts no request and leaves the screen open.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.model.GenderType;

final class FemaleGenderListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        this.profileFragment.presenter.setGender(GenderType.FEMALE);
    }

    FemaleGenderListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
