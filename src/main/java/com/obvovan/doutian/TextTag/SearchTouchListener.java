/*
 * Holds one shared touch listener that reports every touch as handled, because
 * TextTagSearchFragment.alwaysTrue() returns true.
 */
package com.obvovan.doutian.TextTag;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
    static final View.OnTouchListener INSTANCE = new SearchTouchListener();

    private SearchTouchListener() {
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return TextTagSearchFragment.alwaysTrue();
    }
}
