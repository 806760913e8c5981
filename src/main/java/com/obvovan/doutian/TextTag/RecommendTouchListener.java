/*
 * Hands every touch on a view to a static fragment method. The boolean it returns tells Android
 * whether the event counts as handled.
 */
package com.obvovan.doutian.TextTag;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shared stateless instance. The touch result comes from TextTagRecommendFragment.consumeTouch().
 */
final class RecommendTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new RecommendTouchListener();

    private RecommendTouchListener() {
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return TextTagRecommendFragment.consumeTouch();
    }
}
