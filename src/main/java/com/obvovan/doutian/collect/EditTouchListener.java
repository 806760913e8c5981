/*
 * Stateless touch listener: the private constructor leaves INSTANCE as its only object, and
 * onTouch returns CollectEditFragment.alwaysTrue().
 */
package com.obvovan.doutian.collect;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new EditTouchListener();

    private EditTouchListener() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return CollectEditFragment.alwaysTrue();
    }
}
