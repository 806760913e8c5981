package com.obvovan.doutian.record;

import android.view.View;

/**
 * Same forwarding again, bound to a third clickable view.
 */
final class CameraViewClickListener3 implements View.OnClickListener {
    private final CameraView cameraView;

    CameraViewClickListener3(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.onViewClicked();
    }
}
