/*
 * Rx consumer that, when given true, places the camera view's focus indicator on an 80dp square
 * around the touch point it was built with; false leaves the indicator unchanged.
 */
package com.obvovan.doutian.record;

import android.graphics.Rect;

import io.reactivex.functions.Consumer;

final class FocusAreaConsumer implements Consumer {
    private final CameraView cameraView;
    private final float x;
    private final float y;

    @Override
    public final void accept(Object obj) {
        if ((Boolean) obj) {
            // Focus area is a 80dp square centred on the touch point.
            float halfSize = 40.0f * this.cameraView.getResources().getDisplayMetrics().density;
            // At density 2, halfSize is 80 px, so a touch at (100, 200) gives the rectangle (20,
            // 120, 180, 280). The rectangle is not clamped to the view.
            Rect rect = new Rect((int) (this.x - halfSize), (int) (this.y - halfSize), (int) (this.x + halfSize), (int) (this.y + halfSize));
            this.cameraView.focusView.setArea(rect);
        }
    }

    FocusAreaConsumer(CameraView cameraView2, float x2, float y2) {
        this.cameraView = cameraView2;
        this.x = x2;
        this.y = y2;
    }
}
