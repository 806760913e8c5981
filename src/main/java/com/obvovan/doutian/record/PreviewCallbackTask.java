package com.obvovan.doutian.record;

import android.hardware.Camera;

/**
 * Applies a preview callback change on the camera executor.
 */
final class PreviewCallbackTask implements Runnable {
    private final CameraHelper helper;
    private final Camera.PreviewCallback callback;

    PreviewCallbackTask(CameraHelper helper, Camera.PreviewCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void run() {
        helper.userCallback = callback;
        // The helper's own callback hands every frame to the user callback and returns buffers.
        helper.applyPreviewCallback(callback == null ? null : helper.bufferedPreviewCallback);
    }
}
