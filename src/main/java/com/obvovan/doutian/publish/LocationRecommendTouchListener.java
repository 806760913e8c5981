/*
 * Shared, stateless touch listener. It lets a static method of LocationRecommendFragment decide
 * whether each touch is consumed.
 */
package com.obvovan.doutian.publish;

import android.view.MotionEvent;
import android.view.View;

final class LocationRecommendTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new LocationRecommendTouchListener();

    private LocationRecommendTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return LocationRecommendFragment.isAlwaysTrue();
    }
}
