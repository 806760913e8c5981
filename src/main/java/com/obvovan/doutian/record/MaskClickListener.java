/*
 * Forwards clicks from the view it is attached to into the camera view's onViewClicked; the
 * clicked view argument is not used.
 */
package com.obvovan.doutian.record;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
    private final CameraView cameraView;

    MaskClickListener(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onClick(View view) {
        this.cameraView.onViewClicked();
    }
}
