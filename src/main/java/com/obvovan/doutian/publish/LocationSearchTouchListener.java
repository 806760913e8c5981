/*
 * Shared, stateless touch listener. It lets a static method of LocationSearchFragment decide
 * whether each touch is consumed.
 */
package com.obvovan.doutian.publish;

import android.view.MotionEvent;
import android.view.View;

final class LocationSearchTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new LocationSearchTouchListener();

    private LocationSearchTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return LocationSearchFragment.alwaysTrue();
    }
}
