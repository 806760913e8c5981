/*
 * Stateless touch listener shared through INSTANCE. On each event it consumes the touch only while
 * NoteListFragment.isPreloadEnabled() returns true.
 */
package com.obvovan.doutian.profile;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return NoteListFragment.isPreloadEnabled();
    }
}
