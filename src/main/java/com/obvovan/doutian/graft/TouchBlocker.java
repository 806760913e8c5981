/*
 * A shared touch listener that reports every touch as handled, so touches reaching its view stop
 * there.
 */
package com.obvovan.doutian.graft;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new TouchBlocker();

    private TouchBlocker() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return GraftListFragment.alwaysTrue();
    }
}
