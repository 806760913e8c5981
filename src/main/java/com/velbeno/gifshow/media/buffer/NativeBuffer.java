/*
 * Wraps a native frame buffer from the "videoprocessor" library that is backed by a new temporary
 * file in the app cache directory. The constructor creates the file and passes its path to native
 * create, which returns an integer handle. Every public method checks that handle: addFrame and
 * copyToBitmap return false once it is zero. Both work on item index 0. close releases the handle
 * and zeroes it, and finalize calls close as a fallback. Methods that read or change the handle
 * are synchronized on the instance.
 */
package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.record.RecordCloseable;
import com.obvovan.util.NativeLibLoader;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class NativeBuffer implements RecordCloseable {
    protected File file;
    protected int handle;
    protected int height;

    private boolean dirty;
    protected int pixelFormat;
    protected int width;

    private static native boolean addBitmap(int handle, Bitmap bitmap, int mode, boolean clear);

    private static native boolean addBuffer(int handle, byte[] data, int offsX, int offsY, int sizeX, int sizeY, int index, boolean clear, int count);

    private static native int create(int width, int height, int pixelFormat, int flags, String path);

    private static native void flush(int handle) throws IOException;

    private static native boolean getBitmap(int handle, int index, Bitmap bitmap);

    private static native boolean getBuffer(int handle, int index, byte[] data, int offsX, int offsY, int sizeX, int sizeY);

    private static native int getCount(int handle);

    private static native int getHeight(int handle);

    private static native int getItemSize(int handle);

    private static native int getPixelFormat(int handle);

    private static native int getWidth(int handle);

    private static native int open(String path) throws IOException;

    private static native void release(int handle);

    private static native void save(int handle, String path) throws IOException;

    private static native boolean trim(int handle, int count);

    static {
        // Runs when the class is first loaded, so the library is in place before any of the native
        // methods above can be called.
        NativeLibLoader.loadNativeLibrary("videoprocessor");
    }

    public NativeBuffer(int width, int height, int type) throws IOException {
        File cacheDir = DoutianApp.cacheDir;
        cacheDir.mkdirs();
        // The name uses a random long seeded with the current time. Deleting and then creating the
        // file means an empty file exists before its path goes to native code.
        this.file = new File(cacheDir, "native-" + new Random(System.currentTimeMillis()).nextLong() + ".bfr");
        this.file.delete();
        this.file.createNewFile();
        // If the file could not be created, null is passed as the path. The flags argument is
        // always 1 here.
        this.handle = create(width, height, type, 1, this.file != null && this.file.exists() ? this.file.getAbsolutePath() : null);
        this.width = width;
        this.height = height;
        this.pixelFormat = type;
    }

    public final synchronized boolean addFrame(byte[] b, int offsX, int offsY, int sizeX, int sizeY, boolean clear) {
        boolean result;
        result = false;
        if (this.handle != 0) {
            // The buffer is marked as written before the native call, so it stays marked even when
            // addBuffer returns false.
            this.dirty = true;
            result = addBuffer(this.handle, b, offsX, offsY, sizeX, sizeY, 0, clear, 1);
        }

        return result;
    }

    public final synchronized boolean copyToBitmap(Bitmap b) {
        boolean result = false;
        if (this.handle != 0) {
            result = getBitmap(this.handle, 0, b);
        }

        return result;
    }

    @Override
    public synchronized void close() {
        if (this.handle != 0) {
            try {
                release(this.handle);
            } finally {
                // The handle is zeroed in finally, even if release throws. A later close or
                // finalize then sees zero and does not release it a second time.
                this.handle = 0;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
