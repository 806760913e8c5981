package com.obvovan.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Posted to a view's parent: once laid out, the parent passes touches within the given extra
 * pixels around the view on to the view.
 */
public final class PaddingRunnable implements Runnable {
    private final View view;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public PaddingRunnable(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.left -= left;
        bounds.top -= top;
        bounds.right += right;
        bounds.bottom += bottom;
        ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
    }
}
