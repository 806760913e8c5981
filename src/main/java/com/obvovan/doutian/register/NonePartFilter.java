/*
 * A single shared ProgressListener that returns false for every progress value; UploadKeyConsumer
 * passes it to the avatar image upload.
 */
package com.obvovan.doutian.register;

import com.velbeno.retrofit.multipart.ProgressListener;

final class NonePartFilter implements ProgressListener {
    static final ProgressListener INSTANCE = new NonePartFilter();

    private NonePartFilter() {}

    @Override
    public final boolean onProgress(int progress) {
        return false;
    }
}
