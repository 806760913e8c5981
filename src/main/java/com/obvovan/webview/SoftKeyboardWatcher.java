package com.obvovan.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the page's content above the soft keyboard: when the visible part of the window changes
 * height, the content view is resized to it. The web view attaches and detaches the listener.
 */
final class SoftKeyboardWatcher {
    final Activity activity;
    View contentView;
    ViewGroup.LayoutParams contentLayoutParams;
    private int lastVisibleHeight;

    final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (contentView == null || contentLayoutParams == null) {
                return;
            }
            Rect visible = new Rect();
            contentView.getWindowVisibleDisplayFrame(visible);
            int visibleHeight = visible.bottom - visible.top;
            if (visibleHeight <= 0 || visibleHeight == lastVisibleHeight) {
                return;
            }
            lastVisibleHeight = visibleHeight;
            int fullHeight = contentView.getRootView().getHeight();
            // More than a quarter of the screen hidden means the keyboard is up.
            if (fullHeight - visibleHeight > fullHeight / 4) {
                contentLayoutParams.height = visibleHeight;
            } else {
                contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentView.requestLayout();
        }
    };

    SoftKeyboardWatcher(Activity activity) {
        this.activity = activity;
    }
}
