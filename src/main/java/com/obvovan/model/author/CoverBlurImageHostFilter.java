package com.obvovan.model.author;

import android.net.Uri;

import com.a.a.a.e;

/**
 * Keeps only CDN hosts that differ from the blur cover URL's host.
 */
final class CoverBlurImageHostFilter implements e<String> {
    private final Uri uri;

    CoverBlurImageHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean a(String host) {
        return !host.equals(uri.getHost());
    }
}
