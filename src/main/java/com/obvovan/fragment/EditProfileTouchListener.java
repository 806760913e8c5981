/*
 * Stateless touch listener shared as INSTANCE; whenever EditProfileFragment.isEnabled() is true,
 * each touch counts as consumed and the view's own handling is skipped.
 */
package com.obvovan.fragment;

import android.view.MotionEvent;
import android.view.View;

final class EditProfileTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new EditProfileTouchListener();

    private EditProfileTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return EditProfileFragment.isEnabled();
    }
}
