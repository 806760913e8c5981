package com.obvovan.model.author;

import android.net.Uri;

import com.a.a.a.e;

/**
 * Keeps only CDN hosts that differ from the HD cover URL's host.
 */
final class CoverImageHdHostFilter implements e<String> {
    private final Uri uri;

    CoverImageHdHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean a(String host) {
        return !host.equals(uri.getHost());
    }
}
