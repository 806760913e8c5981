package com.obvovan.model.author;

import android.net.Uri;

import com.annimon.stream.function.Predicate;

/**
 * Keeps only CDN hosts that differ from the watermark URL's own host.
 */
final class WaterMarkHostFilter implements Predicate<String> {
    private final Uri uri;

    WaterMarkHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean test(String host) {
        return !host.equals(uri.getHost());
    }
}
