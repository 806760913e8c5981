package com.obvovan.doutian.record;

import android.media.SoundPool;

import com.velbeno.utility.callback.ReleaseCallback;

/**
 * Frees the shutter sound pool on release. The held capturer is untouched.
 */
final class PhotoCapturer$1 extends ReleaseCallback {
    final PhotoCapturer photoCapturer;
    final SoundPool soundPool;

    PhotoCapturer$1(PhotoCapturer helper, SoundPool pool) {
        this.photoCapturer = helper;
        this.soundPool = pool;
    }

    @Override
    public final void onRelease() {
        this.soundPool.release();
    }
}
