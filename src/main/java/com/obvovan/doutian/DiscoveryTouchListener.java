/*
 * Shared stateless touch listener whose result comes from DiscoveryFragment.isEnabled(); returning
 * true consumes the touch so the view does not handle it, and false lets it through.
 */
package com.obvovan.doutian;

import android.view.MotionEvent;
import android.view.View;

final class DiscoveryTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new DiscoveryTouchListener();

    private DiscoveryTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return DiscoveryFragment.isEnabled();
    }
}
