/*
 * Stateless touch listener shared through INSTANCE. On each event it consumes the touch only while
 * NoteListFragment.isAutoRefreshEnabled() returns true.
 */
package com.obvovan.doutian.profile;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListenerAlt implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new ConsumeTouchListenerAlt();

    private ConsumeTouchListenerAlt() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return NoteListFragment.isAutoRefreshEnabled();
    }
}
