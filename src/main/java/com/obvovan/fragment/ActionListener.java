package com.obvovan.fragment;

import android.view.View;

import com.obvovan.photo.Navigator;

final class ActionListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        // k() is read on each click, not captured when the listener is built.
        Navigator.open(this.profileFragment.k());
    }

    ActionListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
