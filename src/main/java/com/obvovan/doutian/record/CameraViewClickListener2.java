package com.obvovan.doutian.record;

import android.view.View;

/**
 * Same forwarding as the first listener, for a different view.
 */
final class CameraViewClickListener2 implements View.OnClickListener {
    private final CameraView cameraView;

    CameraViewClickListener2(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.onViewClicked();
    }
}
