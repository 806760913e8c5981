package com.obvovan.doutian.record;

import android.view.View;

/**
 * Sends any click on its view to CameraView.onViewClicked.
 */
final class CameraViewClickListener1 implements View.OnClickListener {
    private final CameraView cameraView;

    CameraViewClickListener1(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.onViewClicked();
    }
}
