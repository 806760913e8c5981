/*
 * Takes a still photo from the camera preview stream. onPreviewFrame keeps a copy of the latest
 * frame in previewData under frameLock. SavePhotoTask then, in the background, waits for a frame,
 * plays the shutter sound, decodes the frame using the current preview size and format, and crops,
 * rotates, scales and mirrors it. It writes the result as a JPEG into the app files directory.
 * onPostExecute reports the path or an error through PhotoCallback and clears previewData, so each
 * capture needs a frame that arrives after the previous one finished.
 */
package com.obvovan.doutian.record;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.SoundPool;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.util.BitmapUtil;
import com.obvovan.util.DialogUtil;
import com.obvovan.util.FileUtils;
import com.obvovan.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.media.buffer.NativeBuffer;
import com.velbeno.utility.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public final class PhotoCapturer implements Camera.PreviewCallback {
    public static interface PhotoCallback {
        void onSuccess(File file);

        void onError();
    }

    /**
     * Holds the latest preview frame; it is null until a frame arrives, and again after every
     * finished capture.
     */
    byte[] previewData;
    /**
     * 0 means no shutter sound is loaded, so takeSnapshot skips playback.
     */
    int soundId;
    SoundPool soundPool;

    public PhotoCapturer(CameraHelper cameraHelper) {
        this.cameraHelper = cameraHelper;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            synchronized (this.frameLock) {
                // The buffer is reused across frames and reallocated only when the frame length
                // changes, for example after a preview size switch.
                if (this.previewData == null || this.previewData.length != data.length) {
                    this.previewData = new byte[data.length];
                }
                // The bytes are copied rather than the array kept, so previewData does not depend
                // on the camera's buffer after this callback returns.
                System.arraycopy(data, 0, this.previewData, 0, data.length);
            }
        }
    }

    final class SavePhotoTask extends DialogUtil.LoadingTask {
        private PhotoCallback callback;
        private Rect cropRect;
        private boolean mirror;
        private int rotation;
        private boolean reverse;

        public SavePhotoTask(BaseActivity baseActivity, int rotation2, boolean reverse2, boolean mirror2, Rect cropRect2, PhotoCallback callback2) {
            super(baseActivity);
            this.cancelable = true;
            this.rotation = rotation2;
            this.reverse = reverse2;
            this.mirror = mirror2;
            this.cropRect = cropRect2;
            this.callback = callback2;
        }

        private String takeSnapshot() {
            // Wait up to two seconds for a preview frame to arrive.
            long timeout = 0;
            // previewData is polled outside the lock, for at most 20 sleeps of 100 ms. If the
            // frame is still null after that, this returns null.
            while (PhotoCapturer.this.previewData == null && timeout < 2000) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                timeout += 100;
            }
            // The save runs while frameLock is held, so onPreviewFrame blocks and cannot overwrite
            // the frame during decoding.
            synchronized (PhotoCapturer.this.frameLock) {
                if (PhotoCapturer.this.previewData == null) {
                    return null;
                }
                if (PhotoCapturer.this.soundId != 0) {
                    PhotoCapturer.this.soundPool.play(PhotoCapturer.this.soundId, 1.0f, 1.0f, 1000, 0, 1.0f);
                }
                CameraHelper cameraHelper = PhotoCapturer.this.cameraHelper;
                // Posted before the slow decode and save, so it does not wait for the file to be
                // written.
                CameraHelper.executor.execute(new FrameCapturedTask(cameraHelper));
                return saveBitmap(PhotoCapturer.this.previewData);
            }
        }

        private String saveBitmap(byte[] imgData) {
            if (imgData == null) {
                return null;
            }
            File target = null;
            try {
                long availableSpace = DoutianApp.videoCacheDir.getUsableSpace();
                // A reading of 0 triggers creating filesDir and a second reading. If it is still
                // 0, the check below lets the save go ahead; otherwise the raw frame length is the
                // free-space threshold.
                if (availableSpace == 0) {
                    DoutianApp.filesDir.mkdirs();
                    availableSpace = DoutianApp.videoCacheDir.getUsableSpace();
                }
                if (availableSpace >= ((long) imgData.length) || availableSpace == 0) {
                    int left = 0;
                    int top = 0;
                    Bitmap original = decodeFrame(imgData);
                    int width = original.getWidth();
                    int height = original.getHeight();
                    // A crop rectangle is given in decoded-frame pixels and replaces the full
                    // frame as the source region.
                    if (this.cropRect != null) {
                        left = this.cropRect.left;
                        top = this.cropRect.top;
                        width = this.cropRect.width();
                        height = this.cropRect.height();
                    }
                    // Scaling only shrinks. With maxPictureSize 4000, a 1920x1080 region gives
                    // 2.08 and is left unscaled, while an 8000-wide one gives 0.5.
                    float scale = ((float) PhotoCapturer.this.maxPictureSize) / ((float) Math.max(width, height));
                    Matrix matrix = new Matrix();
                    // The order matters: rotate first, then shrink, then flip horizontally, so the
                    // mirror applies to the already rotated image.
                    matrix.setRotate((float) this.rotation);
                    if (scale < 1.0f) {
                        matrix.postScale(scale, scale);
                    }
                    if (this.mirror) {
                        matrix.postScale(-1.0f, 1.0f);
                    }
                    Bitmap bitmap = Bitmap.createBitmap(original, left, top, width, height, matrix, true);
                    // The decoded frame is freed as soon as the transformed copy exists.
                    original.recycle();
                    target = FileUtils.createUniqueFile(DoutianApp.filesDir, ".jpg");
                    if (!target.exists()) {
                        target.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(target);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.close();
                    bitmap.recycle();
                    // Recompressed only when the quality-85 file is larger than maxFileSize KB.
                    if (target.length() > ((long) PhotoCapturer.this.maxFileSize) * 1024) {
                        // The limit is passed in bytes: the default 4000 KB becomes 4,096,000.
                        BitmapUtil.compressToSize(target, PhotoCapturer.this.maxFileSize * 1024);
                    }
                    try {
                        // EXIF stamping failures are swallowed, and the photo path is still
                        // returned.
                        ExifInterface exif = new ExifInterface(target.getPath());
                        exif.setAttribute("Model", DoutianApp.deviceModel);
                        exif.setAttribute("DateTime", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
                        exif.saveAttributes();
                    } catch (Exception e) {
                    }
                    return target.getPath();
                }
                ToastUtils.showError(R.string.no_space, new Object[0]);
                return null;
            } catch (Exception e2) {
                // On any failure, a partly written file is deleted before the capture-failed toast
                // is shown and null is returned.
                if (target != null && target.exists()) {
                    target.delete();
                }
                ToastUtils.showError(R.string.fail_to_capture, new Object[0]);
                return null;
            }
        }

        private Bitmap decodeFrame(byte[] frameData) {
            NativeBuffer buffer = null;
            // Frame dimensions and format come from the camera's current parameters, so they must
            // still match the size the frame was captured at.
            Camera.Parameters parameters = CameraHelper.getSafeParameters(PhotoCapturer.this.cameraHelper.camera);
            Camera.Size previewSize = parameters.getPreviewSize();
            int format = MediaUtility.toNativeFormat(parameters.getPreviewFormat());
            Bitmap result;
            try {
                buffer = new NativeBuffer(previewSize.width, previewSize.height, format);
                buffer.addFrame(frameData, 0, 0, previewSize.width, previewSize.height, this.reverse);
                result = Bitmap.createBitmap(previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);
                buffer.copyToBitmap(result);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (buffer != null) {
                    buffer.close();
                }
                return null;
            } catch (Throwable th) {
                if (buffer != null) {
                    buffer.close();
                }
                throw th;
            }
            buffer.close();
            return result;
        }

        @Override
        public final Object doInBackground(Object[] paramArrayOfParams) {
            return takeSnapshot();
        }

        @Override
        public final void onPostExecute(Object result) {
            String path = (String) result;
            super.onPostExecute(path);
            // Cancellation or an empty path counts as a failure: the callback gets onError and a
            // CaptureFailedTask is queued on the camera executor.
            if (cancelled.get() || DeviceUtils.isEmpty(path)) {
                if (this.callback != null) {
                    this.callback.onError();
                }
                CameraHelper cameraHelper = PhotoCapturer.this.cameraHelper;
                CameraHelper.executor.execute(new CaptureFailedTask(cameraHelper));
            } else if (this.callback != null) {
                this.callback.onSuccess(new File(path));
            }
            synchronized (PhotoCapturer.this.frameLock) {
                // Clearing the frame makes the next capture wait for a new preview frame instead
                // of reusing this one.
                PhotoCapturer.this.previewData = null;
            }
        }
    }

    /**
     * Guards previewData between the camera callback and the saving task.
     */
    private Object frameLock = new Object();
    /**
     * Upper bound in KB for the saved JPEG.
     */
    int maxFileSize = 4000;
    /**
     * Cap in pixels on the longer side of the saved image, applied after cropping.
     */
    int maxPictureSize = 4000;
    CameraHelper cameraHelper;
}
