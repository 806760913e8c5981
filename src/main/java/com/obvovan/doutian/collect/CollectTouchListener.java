/*
 * Shared touch listener whose result is whatever CollectFragment.alwaysTrue() returns; a true
 * result from onTouch marks the touch as consumed.
 */
package com.obvovan.doutian.collect;

import android.view.MotionEvent;
import android.view.View;

final class CollectTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new CollectTouchListener();

    private CollectTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return CollectFragment.alwaysTrue();
    }
}
