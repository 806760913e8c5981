/*
 * Drops the CDN domain equal to the blurred cover URI's host, so a host-less URI keeps every
 * domain.
 */
package com.obvovan.model.author;

import android.net.Uri;

import com.annimon.stream.function.Predicate;

final class CoverBlurImageHostFilter implements Predicate<String> {
    private final Uri uri;

    CoverBlurImageHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean test(String host) {
        return !host.equals(uri.getHost());
    }
}
