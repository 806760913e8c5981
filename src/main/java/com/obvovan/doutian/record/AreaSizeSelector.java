/*
 * Picks a camera preview size for a requested width and height. Among sizes whose aspect ratio is
 * within 0.1 of the request (when ratio matching is on) and whose longer side fits maxSize, the
 * largest area wins.
 */
package com.obvovan.doutian.record;

import android.hardware.Camera;

import java.util.List;

public final class AreaSizeSelector implements CameraHelper.PreviewSizeSelector {
    private final int maxSize;
    private final boolean useAspectRatio;

    public AreaSizeSelector() {
        // Integer.MAX_VALUE leaves the size effectively uncapped; a maxSize of 0 or less also
        // turns the cap off in selectPreviewSize.
        this(Integer.MAX_VALUE);
    }

    public AreaSizeSelector(int maxSize2) {
        this(true, maxSize2);
    }

    public AreaSizeSelector(boolean useAspectRatio2, int maxSize2) {
        this.maxSize = maxSize2;
        this.useAspectRatio = useAspectRatio2;
    }

    @Override
    public final Camera.Size selectPreviewSize(int width, int height, List<Camera.Size> list) {
        Camera.Size size = null;
        double d = ((double) width) / ((double) height);
        for (Camera.Size size2 : list) {
            if ((!this.useAspectRatio || Math.abs((((double) size2.width) / ((double) size2.height)) - d) <= 0.1d) && (this.maxSize <= 0 || Math.max(size2.width, size2.height) <= this.maxSize)) {
                // Equal areas go to the wider size. Null is returned when no size passes,
                // including for an empty list.
                if (size == null || size.width * size.height < size2.width * size2.height) {
                    size = size2;
                } else if (size.width < size2.width && size.width * size.height == size2.width * size2.height) {
                    size = size2;
                }
            }
        }
        return size;
    }
}
