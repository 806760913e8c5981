/*
 * Sends clicks on the preview surface to the camera view's onViewClicked, the same handler the
 * frame and mask listeners call.
 */
package com.obvovan.doutian.record;

import android.view.View;

final class SurfaceClickListener implements View.OnClickListener {
    private final CameraView cameraView;

    SurfaceClickListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.onViewClicked();
    }
}
