package com.obvovan.doutian.record;

import android.hardware.Camera;

import java.util.List;

/**
 * Sets the flash mode on the camera executor. A mode the camera does not support, or a camera that
 * rejects it, puts the previous mode back into the helper.
 */
final class FlashModeTask implements Runnable {
    private final CameraHelper helper;
    private final String flashMode;
    private final String previousMode;

    FlashModeTask(CameraHelper helper, String flashMode, String previousMode) {
        this.helper = helper;
        this.flashMode = flashMode;
        this.previousMode = previousMode;
    }

    @Override
    public final void run() {
        Camera camera = helper.camera;
        Camera.Parameters parameters = CameraHelper.getSafeParameters(camera);
        if (parameters == null) {
            return;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(flashMode)) {
            helper.flashMode = previousMode;
            return;
        }
        try {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            helper.flashMode = previousMode;
        }
    }
}
