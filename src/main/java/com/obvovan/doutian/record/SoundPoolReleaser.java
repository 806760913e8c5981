/*
 * Release hook holding a PhotoCapturer and a SoundPool. When the release callback fires, it
 * releases the pool, freeing its loaded sounds.
 */
package com.obvovan.doutian.record;

import android.media.SoundPool;

import com.velbeno.utility.callback.ReleaseCallback;

final class SoundPoolReleaser extends ReleaseCallback {
    final PhotoCapturer photoCapturer;
    final SoundPool soundPool;

    SoundPoolReleaser(PhotoCapturer helper, SoundPool pool) {
        this.photoCapturer = helper;
        this.soundPool = pool;
    }

    @Override
    public final void onRelease() {
        this.soundPool.release();
    }
}
