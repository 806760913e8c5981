/*
 * Shared stateless ProgressListener whose onProgress returns false for every status code;
 * AvatarUploadTokenConsumer attaches it to the multipart upload part.
 */
package com.obvovan.mvp.presenter;

import com.velbeno.retrofit.multipart.ProgressListener;

final class NonRetryableFilter implements ProgressListener {
    static final ProgressListener DEFAULT_FILTER = new NonRetryableFilter();
    private NonRetryableFilter() {
    }

    @Override
    public final boolean onProgress(int statusCode) {
        return false;
    }
}
