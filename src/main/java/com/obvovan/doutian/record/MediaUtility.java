/*
 * Turns an Android ImageFormat preview format into the small code NativeBuffer uses. Only NV21,
 * YV12 and RGB_565 have codes.
 */
package com.obvovan.doutian.record;

import android.graphics.ImageFormat;

/**
 * Maps camera preview formats to the pixel format codes of NativeBuffer.
 */
final class MediaUtility {
    static final int NATIVE_FORMAT_UNKNOWN = 0;
    static final int NATIVE_FORMAT_NV21 = 1;
    static final int NATIVE_FORMAT_YV12 = 2;
    static final int NATIVE_FORMAT_RGB565 = 3;

    private MediaUtility() {
    }

    static int toNativeFormat(int imageFormat) {
        switch (imageFormat) {
            case ImageFormat.NV21:
                return NATIVE_FORMAT_NV21;
            case ImageFormat.YV12:
                return NATIVE_FORMAT_YV12;
            case ImageFormat.RGB_565:
                return NATIVE_FORMAT_RGB565;
            // Any other format, for example ImageFormat.JPEG, yields 0, which callers can test
            // for.
            default:
                return NATIVE_FORMAT_UNKNOWN;
        }
    }
}
