package com.obvovan.doutian.record;

import android.hardware.Camera;

/**
 * Restarts the preview after a capture that produced no photo, so the user can try again.
 */
final class CaptureFailedTask implements Runnable {
    private final CameraHelper helper;

    CaptureFailedTask(CameraHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        Camera camera = helper.camera;
        if (camera == null) {
            return;
        }
        try {
            camera.startPreview();
            helper.paused = false;
        } catch (RuntimeException e) {
        }
    }
}
