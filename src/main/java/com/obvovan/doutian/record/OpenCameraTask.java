package com.obvovan.doutian.record;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.concurrent.Callable;

/**
 * Opens the camera on the camera executor for CameraHelper.openCameraAsync.
 */
final class OpenCameraTask implements Callable<Camera> {
    private final CameraHelper helper;
    private final SurfaceHolder holder;
    private final CameraHelper.Options options;
    private final CameraHelper.PreviewSizeSelector sizeSelector;
    private final boolean settleFocus;

    OpenCameraTask(CameraHelper helper, SurfaceHolder holder, CameraHelper.Options options,
                   CameraHelper.PreviewSizeSelector sizeSelector, boolean settleFocus) {
        this.helper = helper;
        this.holder = holder;
        this.options = options;
        this.sizeSelector = sizeSelector;
        this.settleFocus = settleFocus;
    }

    /**
     * openCamera returns null when the recording settings fail; null is not a valid RxJava value,
     * so that case is raised as an error.
     */
    @Override
    public final Camera call() throws Exception {
        Camera camera = helper.openCamera(holder, options, sizeSelector, settleFocus);
        if (camera == null) {
            throw new java.io.IOException("Fail to open camera");
        }
        return camera;
    }
}
