/*
 * Shared singleton progress listener passed to ImageUploader.upload; it returns false for every
 * progress value it receives.
 */
package com.obvovan.doutian.setting;

import com.velbeno.retrofit.multipart.ProgressListener;

final class NoPartFilter implements ProgressListener {

    static final ProgressListener INSTANCE = new NoPartFilter();

    private NoPartFilter() {
    }

    @Override
    public final boolean onProgress(int progress) {
        return false;
    }
}
