package com.obvovan.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * For content shown at the bottom of the screen.
 */
public final class BottomViewUtils {

    private BottomViewUtils() {
    }

    /**
     * After the first layout, pads the bottom view by however far the root reaches below the
     * visible window area (e.g. behind a navigation bar), so its content stays visible.
     */
    public static void adjust(final View root, final View bottom) {
        if (root == null || bottom == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int[] location = new int[2];
                root.getLocationOnScreen(location);
                int hidden = location[1] + root.getHeight() - visible.bottom;
                if (hidden > 0 && visible.bottom > 0) {
                    bottom.setPadding(bottom.getPaddingLeft(), bottom.getPaddingTop(), bottom.getPaddingRight(),
                            bottom.getPaddingBottom() + hidden);
                }
            }
        });
    }
}
