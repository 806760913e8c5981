package com.obvovan.mvp.presenter;

import com.velbeno.retrofit.multipart.UploadFilter;

/**
 * Shared stateless filter that returns false for every status code.
 */
final class NonRetryableFilter implements UploadFilter {
    static final UploadFilter DEFAULT_FILTER = new NonRetryableFilter();
    private NonRetryableFilter() {
    }

    @Override
    public final boolean filter(int statusCode) {
        return false;
    }
}
