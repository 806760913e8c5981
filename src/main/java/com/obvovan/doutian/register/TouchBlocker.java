/*
 * Shared, stateless touch listener that consumes every touch it gets, since
 * LoginEditProfileFragment.shouldConsumeTouch always returns true.
 */
package com.obvovan.doutian.register;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    static final View.OnTouchListener blocker = new TouchBlocker();

    private TouchBlocker() {}

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return LoginEditProfileFragment.shouldConsumeTouch();
    }
}
