package com.obvovan.doutian.record;

import android.hardware.Camera;

/**
 * Freezes the preview once a frame has been taken for a photo. The helper counts as paused, so the
 * screen reopens the camera when it is shown again.
 */
final class FrameCapturedTask implements Runnable {
    private final CameraHelper helper;

    FrameCapturedTask(CameraHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        Camera camera = helper.camera;
        if (camera == null) {
            return;
        }
        helper.paused = true;
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
        }
    }
}
