package com.obvovan.fragment;

import android.view.View;

import com.obvovan.photo.Navigator;

final class ActionListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        // getActivity() is read on each click, not captured when the listener is built.
        Navigator.openProfileEdit(this.profileFragment.getActivity());
    }

    ActionListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
