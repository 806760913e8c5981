/*
 * Wraps android.hardware.Camera: opens, configures and releases the device, passes preview frames
 * to a user callback and focuses on touched areas. Opens, releases and callback changes run one at
 * a time, in submission order, on a single-thread executor shared by every instance.
 * openCameraAsync exposes an open as an Observable that delivers on the main thread. The volatile
 * camera, previewSize and croppedSize fields are shared between that worker and the frame
 * callback. The paused flag gates frame delivery; release and openCameraAsync set it at once, and
 * a successful open clears it.
 */
package com.obvovan.doutian.record;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.SurfaceHolder;

import com.obvovan.doutian.record.executor.MonitoredThreadPool;
import com.obvovan.doutian.record.executor.NamedThreadFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CameraHelper implements jp.co.cyberagent.android.gpuimage.camera.CameraInterface {
    static ExecutorService executor;

    static {
        // One core and one maximum thread with an unbounded queue, so queued tasks never run
        // concurrently and never get rejected for capacity.
        ThreadPoolExecutor threadPoolExecutor = new MonitoredThreadPool(
                1, 1,
                1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory("cameraHelper"));
        // With core timeout allowed, the worker thread exits after one idle minute and is
        // recreated for the next task.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static final class Options {
        /**
         * Preferred camera index. <code>0</code> by default.
         */
        public int cameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
        /**
         * Display orientation in degrees, applied when not <code>0</code>.
         */
        public int rotation = 0;
        /**
         * Preview format; set to {@link ImageFormat#NV21} when the camera had to be switched to it.
         */
        public int previewFormat = ImageFormat.NV21;
        /**
         * Turns on video stabilization only where the parameters report support for it.
         */
        public boolean stabilize = false;
        public boolean recording = false;
        /**
         * Set to <code>true</code> when taking photos.
         */
        public boolean photoMode;
        /**
         * Requested preview size; replaced by the size actually used once the camera is opened.
         */
        public int aspectWidth;
        /**
         * Paired with aspectWidth; openCamera overwrites both with either the crop size or the
         * chosen preview size.
         */
        public int aspectHeight;
        /**
         * Set to <code>true</code> to crop to the specified aspect ratio.
         */
        public boolean cropToAspect;
        /**
         * MAX_SIZE picks the largest supported preview area; the default SPECIAL_SIZE defers to
         * CameraUtils.chooseSize with the selector.
         */
        @Deprecated
        public PreviewSizeMode sizeMode = PreviewSizeMode.SPECIAL_SIZE;

        private Options(byte ignored) {
        }

        public Options() {
            this((byte) 0);
        }

        @Deprecated
        public enum PreviewSizeMode {
            SPECIAL_SIZE, MAX_SIZE;
        }
    }

    Camera.PreviewCallback userCallback;
    /**
     * Chosen preview size, set by openCamera and used with croppedSize to scale focus points.
     */
    volatile jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize previewSize;
    /**
     * Set only when cropToAspect alters the dimensions; releaseCamera resets it to null.
     */
    volatile jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize croppedSize;
    volatile String flashMode = Parameters.FLASH_MODE_OFF;
    volatile Camera camera;
    /**
     * Compared with options.cameraIndex to reuse an open camera; autoFocusAt treats any id other
     * than 0 as front-facing.
     */
    private int cameraId;
    private int displayRotation;

    /**
     * Starts true, so frames are dropped until an open succeeds.
     */
    boolean paused = true;

    /**
     * Forwards frames to the user callback and hands the buffer back to the camera afterwards.
     */
    Camera.PreviewCallback bufferedPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public final void onPreviewFrame(byte[] data, Camera cam) {
            // Reads the shared fields once so the whole frame works with one consistent snapshot.
            Camera.PreviewCallback callback = userCallback;
            jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize cropped = croppedSize;
            jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize preview = previewSize;
            // Frames arriving while paused are not forwarded to the callback.
            if (!paused) {
                try {
                    if (callback != null) {
                        callback.onPreviewFrame(data, cam);
                    }
                    // The buffer goes back to the camera only after the callback returns, so the
                    // camera cannot refill it while user code still reads it.
                    if (useCallbackBuffer) {
                        returnCallbackBuffer(data);
                    }
                } catch (Exception ex) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    // After printing, the exception is rethrown so the camera's callback thread
                    // still sees the failure.
                    throw ex;
                }
            }
        }
    };

    private void returnCallbackBuffer(byte[] data) {
        if (camera != null && useCallbackBuffer) {
            camera.addCallbackBuffer(data);
        }
    }


    /**
     * paused is set on the calling thread so frame delivery stops at once; the release itself
     * waits behind any earlier executor task.
     */
    public final void release() {
        paused = true;
        executor.execute(this::releaseCamera);
    }


    final void releaseCamera() {
        // Cleared first so a late frame callback stops handing buffers back to a camera that is
        // going away.
        useCallbackBuffer = false;

        if (camera != null) {
            try {
                // A null callback turns off buffer mode and detaches frame delivery before the
                // device is released; failures here and in release are ignored.
                applyPreviewCallback((Camera.PreviewCallback) null);
            } catch (Exception ex) {
            }
            try {
                camera.release();
            } catch (Exception ex) {
            }
            camera = null;
        }
        croppedSize = null;
    }

    /**
     * Pauses immediately; the open runs on the camera executor only when subscribed and emits on
     * the main thread.
     */
    public final io.reactivex.Observable<Camera> openCameraAsync(SurfaceHolder holder,
                                           Options options, PreviewSizeSelector sizeSelector) {
        paused = true;
        return io.reactivex.Observable.fromCallable(new OpenCameraTask(this, holder, options, sizeSelector, false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public interface PreviewSizeSelector {

        Camera.Size selectPreviewSize(int aspectWidth, int aspectHeight, List<Camera.Size> sizes);
    }

    /**
     * Opening a new device configures it step by step: format, size and crop, white balance,
     * orientation, stabilization, focus mode and, when settleFocus is set, recording hint and fps
     * range. The display is attached only after that, and the preview started last. Most steps sit
     * in their own try, so a failure in one leaves the rest running. It throws IOException when
     * the holder cannot be attached, and returns null if the settleFocus step fails.
     */
    final Camera openCamera(SurfaceHolder holder,
                            Options options, PreviewSizeSelector sizeSelector,
                            boolean settleFocus) throws IOException {
        // Reusing the same camera only resumes frames; none of the options and no new holder are
        // applied.
        if (camera != null && cameraId == options.cameraIndex) {
            paused = false;
            return camera;
        }

        releaseCamera();
        cameraId = options.cameraIndex;
        displayRotation = options.rotation;

        // A null result becomes an IOException; exceptions thrown by Camera.open propagate to the
        // caller.
        Camera cam = Camera.open(options.cameraIndex);
        if (cam == null)
            throw new IOException("Fail to open camera");

        try {
            Camera.Parameters parameters = cam.getParameters();
            if (options.stabilize && parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
            // Forces NV21 and records it in options so callers know the frame layout.
            if (parameters.getPreviewFormat() != ImageFormat.NV21) {
                parameters.setPreviewFormat(ImageFormat.NV21);
                options.previewFormat = ImageFormat.NV21;
                cam.setParameters(parameters);
            }
        } catch (Throwable ex) {
        }

        Size chosenSize = null;
        try {
            Parameters parameters = cam.getParameters();

            // Equal areas go to the wider size: 1920x1080 and 1440x1440 both give 2073600, so
            // 1920x1080 wins.
            if (options.sizeMode == Options.PreviewSizeMode.MAX_SIZE) {
                // Pick the largest resolution; on equal area prefer the wider size.
                for (Size possibleSize : parameters.getSupportedPreviewSizes()) {
                    if (chosenSize == null) {
                        chosenSize = possibleSize;
                    } else if (chosenSize.width * chosenSize.height < possibleSize.width * possibleSize.height) {
                        chosenSize = possibleSize;
                    } else if (chosenSize.width < possibleSize.width
                            && chosenSize.width * chosenSize.height == possibleSize.width * possibleSize.height) {
                        chosenSize = possibleSize;
                    }
                }
            } else {
                chosenSize = CameraUtils.chooseSize(sizeSelector,
                        options.aspectWidth, options.aspectHeight,
                        parameters.getSupportedPreviewSizes());
            }
            if (chosenSize != null) {
                parameters.setPreviewSize(chosenSize.width, chosenSize.height);
                cam.setParameters(parameters);
                previewSize = new jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize(chosenSize.width, chosenSize.height);
                // Cross-multiplying compares ratios without division: aspect 4:3 on 640x480 gives
                // 4*480 = 640*3 = 1920, so nothing is cropped.
                if (options.cropToAspect && options.aspectWidth * chosenSize.height != chosenSize.width * options.aspectHeight) {
                    // Example: a 1920x1080 preview with aspect 4:3 gives 1.78 > 1.33, so the width
                    // becomes 1080*4/3 = 1440 and the crop is 1440x1080. A 640x480 preview with
                    // 16:9 takes the other branch, giving a height of 640*9/16 = 360.
                    if ((double) chosenSize.width / chosenSize.height > (double) options.aspectWidth / options.aspectHeight) {
                        // Camera is wider than requested, so keep the height and shrink the width.
                        options.aspectWidth = chosenSize.height * options.aspectWidth / options.aspectHeight;
                        options.aspectHeight = chosenSize.height;
                    } else {
                        // Otherwise keep the width and shrink the height.
                        options.aspectHeight = chosenSize.width * options.aspectHeight / options.aspectWidth;
                        options.aspectWidth = chosenSize.width;
                    }
                    // Align the crop so the remainder is a multiple of 4.
                    if ((chosenSize.width - options.aspectWidth) % 4 != 0) {
                        options.aspectWidth = options.aspectWidth + (chosenSize.width - options.aspectWidth) % 4;
                    }
                    // If the adjustment overshoots the preview, the crop is clamped to four pixels
                    // under it.
                    if (options.aspectWidth > chosenSize.width) {
                        options.aspectWidth = chosenSize.width - 4;
                    }
                    if ((chosenSize.height - options.aspectHeight) % 4 != 0) {
                        options.aspectHeight = options.aspectHeight + (chosenSize.height - options.aspectHeight) % 4;
                    }
                    if (options.aspectHeight > chosenSize.height) {
                        options.aspectHeight = chosenSize.height - 4;
                    }
                    croppedSize = new jp.co.cyberagent.android.gpuimage.camera.CameraInterface.PreviewSize(options.aspectWidth, options.aspectHeight);
                } else {
                    // Without cropping, options report the exact chosen size, and croppedSize
                    // stays null from releaseCamera.
                    options.aspectWidth = chosenSize.width;
                    options.aspectHeight = chosenSize.height;
                }
            }
        } catch (Exception ex) {
            new StringBuilder("openCameraError exception=").append(ex.getMessage());
        }

        try {
            Camera.Parameters parameters = cam.getParameters();
            parameters.setWhiteBalance(android.hardware.Camera.Parameters.WHITE_BALANCE_AUTO);
            cam.setParameters(parameters);
        } catch (Throwable ex) {
        }
        // Rotation 0 keeps the camera's default display orientation.
        if (options.rotation != 0) {
            cam.setDisplayOrientation(options.rotation);
        }

        try {
            Camera.Parameters parameters = cam.getParameters();
            if (options.stabilize && parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }
            cam.setParameters(parameters);

        } catch (Exception ex) {
        }

        try {
            Camera.Parameters parameters = cam.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                // Photo mode prefers continuous-picture, video mode continuous-video, else plain auto.
                if (options.photoMode && supportedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (!options.photoMode && supportedFocusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (supportedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                }
                cam.setParameters(parameters);
            }
        } catch (Exception ex) {
            new StringBuilder("openCameraError 33 exception=").append(ex.getMessage());
        }

        // Runs only when settleFocus is true, and needs a chosen size for the video-size value.
        if (settleFocus && chosenSize != null) {
            try {
                Camera.Parameters parameters = cam.getParameters();
                parameters.setRecordingHint(true);

                List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
                if (fpsRanges != null) {
                    // Pick the range with the highest maximum FPS; on a tie the later one wins.
                    int[] pickFpsRange = null;
                    // Ranges that are null or not two elements long are skipped. Because of <=, a
                    // tie goes to the later range: [15000,30000] then [30000,30000] picks
                    // [30000,30000].
                    for (int[] fpsRange : fpsRanges) {
                        if (fpsRange == null || fpsRange.length != 2) continue;

                        if (pickFpsRange == null || pickFpsRange[1] <= fpsRange[1])
                            pickFpsRange = fpsRange;
                    }

                    if (pickFpsRange != null)
                        parameters.setPreviewFpsRange(pickFpsRange[0], pickFpsRange[1]);
                }

                // Written as a raw parameter string such as "1920x1080".
                parameters.set("video-size", chosenSize.width + "x" + chosenSize.height);
                cam.setParameters(parameters);
            } catch (Exception ex) {
                // The camera is released and null returned; the camera field stays as
                // releaseCamera left it.
                cam.release();
                return null;
            }
        }

        // A null holder skips attaching a display surface.
        if (holder != null) {
            try {
                cam.setPreviewDisplay(holder);
            } catch (IOException ex) {
                cam.release();
                throw ex;
            }
        }

        // start the viewfinder cam
        cam.startPreview();
        camera = cam;
        // cam is non-null here, so paused becomes false and frames start flowing to the callback.
        paused = camera == null;
        return camera;
    }

    public final boolean isRunning() {
        return !paused;
    }



    /**
     * Returns null for a null camera or when reading the parameters fails, so callers must check
     * the result.
     */
    public static Camera.Parameters getSafeParameters(Camera camera) {
        if (camera != null) {
            try {
                return camera.getParameters();
            } catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }
        return null;
    }



    /**
     * True while setPreviewCallbackWithBuffer is in use; the frame callback then returns every
     * buffer it receives.
     */
    private boolean useCallbackBuffer;
    /**
     * The buffered path in applyPreviewCallback is taken only when this is true.
     */
    private boolean buffersSupported;
    private int bufferCount;

    /**
     * Queued on the camera executor, so it runs after any open or release submitted earlier.
     */
    public final void setPreviewCallback(PreviewCallback callback) {
        executor.execute(new PreviewCallbackTask(this, callback));
    }

    /**
     * Does nothing without an open camera; a null callback detaches delivery and turns off buffer
     * mode.
     */
    final void applyPreviewCallback(PreviewCallback callback) {
        if (camera != null) {
            if (callback == null) {
                useCallbackBuffer = false;
                camera.setPreviewCallback(null);
            } else {
                if (buffersSupported) {
                    try {
                        if (!useCallbackBuffer) {
                            Parameters parameters = CameraHelper.getSafeParameters(camera);
                            if (parameters != null) {
                                Camera.Size previewSize = parameters.getPreviewSize();
                                if (previewSize != null) {
                                    int bufferSize;
                                    int previewFormat = parameters.getPreviewFormat();
                                    // One frame: width * height * bits per pixel (32 when the format is -1).
                                    int bitsPerPixel = previewSize.width * previewSize.height;
                                    bitsPerPixel *= (previewFormat == -1 ? 32 :
                                            ImageFormat.getBitsPerPixel(previewFormat));
                                    bufferSize = (bitsPerPixel / 8);
                                    if (bufferSize > 0) {
                                        int i = 0;
                                        // Four buffers are queued, and only on the first switch
                                        // into buffer mode, because useCallbackBuffer guards this
                                        // block.
                                        while (i < 4) {
                                            camera.addCallbackBuffer(new byte[bufferSize]);
                                            i++;
                                        }
                                        bufferCount = 4;
                                    }
                                }
                            }
                            useCallbackBuffer = true;
                        }
                        camera.setPreviewCallbackWithBuffer(callback);
                    } catch (Throwable ex) {
                    }
                } else {
                    try {
                        // Without buffers the camera allocates per frame, so bufferCount drops to
                        // 0 and buffers are not returned.
                        bufferCount = 0;
                        useCallbackBuffer = false;
                        camera.setPreviewCallback(callback);
                    } catch (Throwable ex) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    }
                }
            }
        }
    }


    /**
     * Returns true only when autoFocusAt finishes; no camera, an older API level or any swallowed
     * error gives false.
     */
    final Boolean autoFocus(Rect touch) throws Exception {
        if (camera == null) {
            return false;
        }

        // Focus and metering areas need API level 14 (Ice Cream Sandwich), so older devices get a
        // plain autoFocus with no area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                return autoFocusAt(touch);
            } catch (Throwable th) {
            }
        } else {
            // Focus areas are unavailable, so only trigger a plain auto focus.
            try {
                camera.autoFocus(null);
            } catch (Throwable th) {
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean autoFocusAt(Rect point) {
        Parameters parameters = CameraHelper.getSafeParameters(camera);
        // Without parameters it cannot set areas, so it only starts a plain focus and reports
        // false.
        if (parameters == null) {
            camera.autoFocus(null);
            return false;
        }

        try {
            String focusMode = parameters.getFocusMode();
            // Switch continuous focus modes to auto so the focus area is used.
            if (focusMode.equals(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                    || focusMode.equals(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                // Continuous modes would ignore the new focus area, so they are switched to auto
                // first.
                parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
        } catch (Throwable ex) {
        }

        int centerX = point.centerX();
        int centerY = point.centerY();

        // Apply mirroring correction against center points.
        boolean front = cameraId != 0;
        if (front) {
            // Any camera id other than 0 counts as front-facing and gets its vertical axis
            // mirrored.
            centerY = -centerY;
        }

        // Apply rotation correction.
        int temp;
        // Example: at rotation 0 a center of (100, 200) swaps to x=200, y=100. At 90 it becomes
        // x=-100, y=200. Values other than 0, 90, 180 and 270 take the rotation-0 swap.
        switch (displayRotation) {
            case 0:
            default:
                temp = centerX;
                centerX = centerY;
                centerY = temp;
                break;
            case 90:
                centerX = -centerX;
                break;
            case 180:
                temp = -centerX;
                centerX = -centerY;
                centerY = temp;
                break;
            case 270:
                centerY = -centerY;
                break;
        }

        int w, h;
        // At 90 or 270 degrees the half sizes swap, matching the swapped axes.
        if (displayRotation % 180 == 90) {
            w = point.height() / 2;
            h = point.width() / 2;
        } else {
            w = point.width() / 2;
            h = point.height() / 2;
        }

        // Scale from the preview size to the cropped size.
        if (croppedSize != null && previewSize != null) {
            // Compound assignment truncates back to int: with crop 1440x1080 over preview
            // 1920x1080, centerY is scaled by 0.75 and centerX is unchanged.
            centerY *= (croppedSize.width / (double) previewSize.width);
            centerX *= (croppedSize.height / (double) previewSize.height);
        }

        // The metering area is 1.8 times the size of the focus area.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(
                    Arrays.asList(
                            new Camera.Area(
                                    CameraUtils.getFocusRect(centerY, centerX,
                                            (int) (w * 1.8), (int) (h * 1.8)), 1000)));
        }
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(
                    Arrays.asList(
                            new Camera.Area(
                                    CameraUtils.getFocusRect(centerY, centerX, w, h),
                                    1000)));
        }
        camera.setParameters(parameters);
        // A running focus cycle is cancelled so the new cycle starts with the areas just set.
        camera.cancelAutoFocus();
        camera.autoFocus(null);
        return true;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();

        // Make sure the camera is released.
        release();
    }
}
