package com.obvovan.util;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Keeps the content at the bottom of the root visible; see BottomViewUtils.adjust.
     */
    public static void setupContent(View root, View content) {
        BottomViewUtils.adjust(root, content);
    }
}
