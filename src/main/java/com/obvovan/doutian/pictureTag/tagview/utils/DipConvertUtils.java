package com.obvovan.doutian.pictureTag.tagview.utils;

import android.content.Context;

/**
 * Sizes and sides used when drawing picture tags.
 */
public final class DipConvertUtils {

    /**
     * Which side of its anchor point a tag's label sits on.
     */
    public enum DIRECTION {
        RIGHT_CENTER, LEFT_CENTER
    }

    private DipConvertUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
