package com.obvovan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtil {
    /**
     * Weibo accepts thumbnails of at most 32 KB.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private BitmapUtil() {
    }

    public enum BitmapCropMode {
        /**
         * Scales the bitmap to cover the target size and keeps the middle.
         */
        CENTER
    }

    /**
     * The clockwise rotation that the file's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int getRotationDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new width x height bitmap cut from the source as the mode says. The source is kept.
     */
    public static Bitmap cropBitmap(Bitmap source, int width, int height, BitmapCropMode mode) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float scale = Math.max((float) width / sourceWidth, (float) height / sourceHeight);
        float cropWidth = width / scale;
        float cropHeight = height / scale;
        float left = (sourceWidth - cropWidth) / 2f;
        float top = (sourceHeight - cropHeight) / 2f;
        Rect src = new Rect(Math.round(left), Math.round(top), Math.round(left + cropWidth), Math.round(top + cropHeight));
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        new Canvas(result).drawBitmap(source, src, new RectF(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100), replacing the file.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        OutputStream output = new FileOutputStream(path);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)) {
                throw new IOException("Fail to compress bitmap to " + path);
            }
        } finally {
            output.close();
        }
    }

    public static void saveAsJpeg(Bitmap bitmap, String path, int quality) throws IOException {
        saveBitmap(bitmap, path, quality);
    }

    /**
     * The bitmap as JPEG bytes of quality 85.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        return toJpeg(bitmap, 85);
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        return output.toByteArray();
    }

    /**
     * Decodes the file subsampled by a power of two while both sides stay at least the requested
     * size. With fit, the result is then scaled down to fit inside the requested size. Null when
     * the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, boolean fit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !fit) {
            return bitmap;
        }
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Re-encodes the image file as a JPEG of at most maxBytes: the quality drops step by step, and
     * after that the size is halved until it fits.
     */
    public static void compressToSize(File file, int maxBytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Fail to decode " + file);
        }
        try {
            int quality = 85;
            byte[] data = toJpeg(bitmap, quality);
            while (data.length > maxBytes) {
                if (quality > 10) {
                    quality = Math.max(10, quality - 15);
                } else if (bitmap.getWidth() > 1 || bitmap.getHeight() > 1) {
                    Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                            Math.max(1, bitmap.getHeight() / 2), true);
                    bitmap.recycle();
                    bitmap = smaller;
                } else {
                    break;
                }
                data = toJpeg(bitmap, quality);
            }
            OutputStream output = new FileOutputStream(file);
            try {
                output.write(data);
            } finally {
                output.close();
            }
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Shrinks the thumbnail file in place to the size the share SDK accepts.
     */
    public static void prepareThumbFile(File file) throws IOException {
        if (file.length() > THUMB_MAX_BYTES) {
            compressToSize(file, THUMB_MAX_BYTES);
        }
    }
}
