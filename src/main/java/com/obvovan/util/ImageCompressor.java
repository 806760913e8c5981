/*
 * Shrinks an image file to fit a maximum width, height and byte size, and reports the result path
 * through a callback. CompressTask.run compresses on the calling thread and posts onSuccess or
 * onFailure to the UI thread. It skips the callback when no listener is set or the activity is
 * finishing or collected. compressImage reads only the bounds first, picks a target size inside
 * the box that keeps the aspect ratio, decodes with subsampling, scales exactly and rotates by
 * EXIF. It then lowers JPEG quality until the bytes fit and writes the result into outputDir.
 */
package com.obvovan.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.velbeno.utility.UiThreadUtils;
import com.velbeno.utility.io.StreamHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ImageCompressor {

    public interface ImageCompressCallback {
        void onSuccess(String filePath);

        void onFailure();
    }

    public static final class CompressTask implements Runnable {
        private final String filePath;
        private final int maxWidth;
        private final int maxHeight;
        private final int maxBytes;
        private final File outputDir;
        /**
         * The activity is held weakly so a pending task does not keep a closed screen in memory.
         */
        private final WeakReference<Activity> activityRef;
        

        /**
         * This may be set after construction. It is read only inside the UI-thread runnables, so
         * it must be assigned before those run for callbacks to happen.
         */
        public ImageCompressCallback listener;

        public CompressTask(Activity activity, File outputDir, String path, int maxWidth, int maxHeight, int maxBytes) {
            this.outputDir = outputDir;
            this.activityRef = new WeakReference<>(activity);
            this.filePath = path;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.maxBytes = maxBytes;
        }


        final boolean isActivityGone() {
            return activityRef.get() == null || activityRef.get().isFinishing();
        }

        @Override
        public final void run() {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (isActivityGone()) {
                            return;
                        }
                    }
                }
            });
            try {
                String compressImage = compressImage(outputDir, filePath, maxWidth, maxHeight, maxBytes);
                if (listener != null) {
                    isActivityGone();
                }
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (isActivityGone()) {
                                return;
                            }
                            listener.onSuccess(compressImage);
                        }
                    }
                });
            } catch (Throwable e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                // Any Throwable, including an out-of-memory error during decoding, leads to
                // onFailure.
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (isActivityGone()) {
                                return;
                            }
                            listener.onFailure();
                        }
                    }
                });
            }
        }

        private static String compressImage(File outputDir, String filePath, int maxWidth, int maxHeight, int maxBytes) throws Exception {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
            // outHeight, so no pixels are loaded yet.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            float maxRatio = (float) maxWidth / (float) maxHeight;
            float realRatio = (float) options.outWidth / (float) options.outHeight;
            float realWidth = 0, realHeight = 0;

            if (options.outWidth > maxWidth || options.outHeight > maxHeight) {
                // The image is relatively taller than the box, so height is the limit. For
                // example, 3000x4000 in a 1280x1280 box gives ratio 0.75 < 1.0, so 960x1280.
                if (realRatio < maxRatio) {
                    realWidth = realRatio * maxHeight;
                    realHeight = maxHeight;
                } else if (realRatio > maxRatio) {
                    // The image is relatively wider, so width is the limit. For example, 4000x3000
                    // in a 1280x1280 box gives 1280 by 1280/1.333 = 960.
                    realWidth = maxWidth;
                    realHeight = realWidth / realRatio;
                } else {
                    realWidth = maxWidth;
                    realHeight = maxHeight;
                }
            } else {
                // An image that already fits the box and is smaller than maxBytes is returned by
                // its original path, and no file is written. Otherwise it is re-encoded at its own
                // size with scale 1.
                if (new File(filePath).length() < maxBytes) {
                    return filePath;
                }
                realWidth = options.outWidth;
                realHeight = options.outHeight;
            }

            // For 4000x3000 to 1280x960: round(3.125) = 3 on both axes, so scale is 3.
            // BitmapFactory rounds inSampleSize down to a power of two, so the image decodes at
            // 2000x1500 before the exact scale below.
            int scale = options.outWidth > realWidth || options.outHeight > realHeight ? Math.min(
                    Math.round((float) options.outWidth / (float) realWidth),
                    Math.round((float) options.outHeight / (float) realHeight)) : 1;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(filePath, options);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) realWidth, (int) realHeight, true);

            // createScaledBitmap may return the same instance when the size already matches, so
            // only a distinct source is recycled.
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaledBitmap;
            
           
            Matrix matrix = new Matrix();

            // EXIF is read from the original file because BitmapFactory does not apply the
            // orientation tag. Flips and undefined values leave the matrix at identity.
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            ByteArrayOutputStream baos = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            baos = new ByteArrayOutputStream();
            // The first encode uses quality 85. The loop then tries 75, 65, and so on down to 5,
            // and stops at the first result under maxBytes. After quality 5 it stops anyway,
            // keeping that last encoding even if it is still too large.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            int options_ = 75;

            byte[] data = baos.toByteArray();

            int length = data.length;
            // lower the quality step by step until the data fits the size limit
            while (true) {
                if (options_ > 0 && length > maxBytes) {
                    baos.reset();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, options_, baos);
                    data = baos.toByteArray();
                    length = data.length;
                    options_ -= 10;
                } else {
                    scaledBitmap.recycle();
                    break;
                }
            }

            File sourceImage = new File(filePath);
            // The output name is the source path's hashCode, which may be negative, prepended to
            // the file name: hash 12345 and name a.jpg give "12345a.jpg". The same source path
            // therefore always maps to the same output file.
            filePath = new File(outputDir, filePath.hashCode() + sourceImage.getName()).getAbsolutePath();

            // If that output file already exists, its path is returned without writing the new
            // bytes.
            if (!new File(filePath).exists()) {
                try {
                    fos = new FileOutputStream(filePath);
                    bos = new BufferedOutputStream(fos);
                    bos.write(baos.toByteArray());
                    bos.flush();
                    com.c.logging.Logs.tag("compress").info(filePath);
                } catch (Exception e) {
                    // A partly written output is removed before rethrowing, so a later call does
                    // not reuse a broken file and run reports onFailure.
                    new File(filePath).delete();

                    throw e;
                } finally {
                    StreamHelper.closeQuietly(baos);
                    StreamHelper.closeQuietly(fos);
                    StreamHelper.closeQuietly(bos);
                }
            }

            return filePath;
        }

    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens once, so
     * every getInstance caller gets the same object.
     */
    public final static class InstanceHolder {
        private static final ImageCompressor INSTANCE = new ImageCompressor();

        public static ImageCompressor getInstance() {
            return INSTANCE;
        }
    }


}
