/*
 * Swipe paging that can be switched off. Once switched off, both touch entry points return false,
 * so the pager neither intercepts nor consumes gestures.
 */
package com.velbeno.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose pages can be made to change only through setCurrentItem, not by swiping.
 */
public class DisableScrollViewPager extends ViewPager {

    /**
     * Starts false, so swiping works until disableScroll; nothing shown sets it back.
     */
    private boolean mScrollDisabled;

    public DisableScrollViewPager(Context context) {
        super(context);
    }

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableScroll() {
        mScrollDisabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super when disabled, leaving touches to the child views.
        return !mScrollDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mScrollDisabled && super.onTouchEvent(ev);
    }
}
