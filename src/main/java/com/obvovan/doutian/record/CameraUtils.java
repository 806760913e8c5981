/*
 * Camera helpers that turn the display rotation and a camera's sensor orientation into the preview
 * rotation, keep a focus rectangle inside the camera's -1000..1000 area space, and pick a preview
 * size through a selector with a closest-height fallback.
 */
package com.obvovan.doutian.record;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

public final class CameraUtils {


    public static int getCameraDisplayOrientation(int displayRotation, int cameraIndex) {
        int degrees = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIndex, cameraInfo);
        } catch (Exception e) {
        }
        // Surface rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees; any other value counts
        // as 0. A failed getCameraInfo is swallowed, and the computation continues with whatever
        // cameraInfo holds.
        switch (displayRotation) {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
            default:
                break;
        }
        // Front-facing cameras (facing 1) are mirrored, so the sum is negated. A front sensor at
        // 270 with rotation 0 gives (360 - 270) % 360 = 90; a back sensor at 90 with rotation 90
        // gives 0.
        if (cameraInfo.facing == 1) {
            return (360 - ((degrees + cameraInfo.orientation) % 360)) % 360;
        }
        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    static Rect getFocusRect(int centerX, int centerY, int halfWidth, int halfHeight) {
        Rect rect = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        // The rectangle is shifted, not clipped, so its size is kept: centre 950 with half-width
        // 100 spans 850..1050 and moves left by 50 to 800..1000.
        if (rect.left < -1000) {
            rect.offset(-1000 - rect.left, 0);
        } else if (rect.right > 1000) {
            rect.offset(1000 - rect.right, 0);
        }
        if (rect.top < -1000) {
            rect.offset(0, -1000 - rect.top);
        } else if (rect.bottom > 1000) {
            rect.offset(0, 1000 - rect.bottom);
        }
        return rect;
    }

    /**
     * 由选择器选取预览尺寸，选不到时取高度最接近的尺寸
     */
    public static Camera.Size chooseSize(CameraHelper.PreviewSizeSelector previewSizeSelector, int width, int height, List<Camera.Size> previewSizes) {
        // 如果预览尺寸列表为空或者没有可用的尺寸，直接返回null
        if (previewSizes == null || previewSizes.size() <= 0) {
            return null;
        }

        // 遍历所有尺寸
        for (Camera.Size size : previewSizes) {
            int sizeWidth = size.width;
            int sizeHeight = size.height;
        }

        Camera.Size previewSize = previewSizeSelector.selectPreviewSize(width, height, previewSizes);
        if (previewSize == null) {
            // This fallback runs when the selector returns null. Strict less-than keeps the first
            // of equally close heights, so for a target of 720, a 768 listed before 672 wins.
            int diff = Integer.MAX_VALUE;
            for (Camera.Size candidate : previewSizes) {
                if (Math.abs(candidate.height - height) < diff) {
                    previewSize = candidate;
                    diff = Math.abs(candidate.height - height);
                }
            }
        }
        return previewSize;
    }
}
