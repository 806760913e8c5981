/*
 * Shared stateless touch listener; it returns DetailFragment.isAlwaysTrue(), and a true result
 * consumes the touch, so the view's own handling is skipped.
 */
package com.obvovan.doutian.detail;

import android.view.MotionEvent;
import android.view.View;

final class SwallowTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener INSTANCE = new SwallowTouchListener();

    private SwallowTouchListener() {}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
      return DetailFragment.isAlwaysTrue();
    }
    
}
