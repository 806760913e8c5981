/*
 * Click listener that forwards any click on its view to the camera view's onViewClicked handler,
 * ignoring which view was clicked.
 */
package com.obvovan.doutian.record;

import android.view.View;

final class FrameClickListener implements View.OnClickListener {
    private final CameraView cameraView;

    FrameClickListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.onViewClicked();
    }
}
