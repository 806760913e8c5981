package com.obvovan.model.author;

import android.net.Uri;

import com.a.a.a.e;

/**
 * Keeps only CDN hosts that differ from the cover URL's own host.
 */
final class CoverImageHostFilter implements e<String> {
    private final Uri uri;

    CoverImageHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean a(String host) {
        return !host.equals(uri.getHost());
    }
}
