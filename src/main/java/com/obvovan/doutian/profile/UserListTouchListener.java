/*
 * Stateless touch listener shared through INSTANCE. On each event it consumes the touch only while
 * UserListFragment.isPagingEnabled() returns true.
 */
package com.obvovan.doutian.profile;

import android.view.MotionEvent;
import android.view.View;

final class UserListTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new UserListTouchListener();

    private UserListTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return UserListFragment.isPagingEnabled();
    }
}
