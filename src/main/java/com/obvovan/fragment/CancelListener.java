/*
 * Click handler that pops the back stack through the presenter's view, leaving any edits held by
 * the presenter unsent.
 */
package com.obvovan.fragment;

import android.view.View;

final class CancelListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        this.profileFragment.presenter.view.popBackStack();
    }

    CancelListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
