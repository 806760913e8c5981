/*
 * Shared, stateless touch listener for the publish screen's root view. It reports every touch as
 * consumed.
 */
package com.obvovan.doutian.publish;

import android.view.MotionEvent;
import android.view.View;

final class PublishTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new PublishTouchListener();

    private PublishTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PublishFragment.shouldConsumeTouch();
    }
}
