package com.obvovan.doutian.pictureTag.util;

import com.obvovan.doutian.pictureTag.tagview.utils.DipConvertUtils;

/**
 * Converts a label side to the number stored in a note's image tag and back: 0 right, 1 left.
 */
public final class TagDirectionUtils {
    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_LEFT = 1;

    private TagDirectionUtils() {
    }

    public static int toTagDirection(DipConvertUtils.DIRECTION direction) {
        return direction == DipConvertUtils.DIRECTION.LEFT_CENTER ? DIRECTION_LEFT : DIRECTION_RIGHT;
    }

    /**
     * Unknown numbers are shown on the right.
     */
    public static DipConvertUtils.DIRECTION fromTagDirection(int direction) {
        return direction == DIRECTION_LEFT ? DipConvertUtils.DIRECTION.LEFT_CENTER : DipConvertUtils.DIRECTION.RIGHT_CENTER;
    }
}
