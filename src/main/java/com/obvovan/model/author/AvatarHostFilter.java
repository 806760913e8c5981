/*
 * Keeps a CDN domain only if it differs from the avatar URI's host, so a host-less URI keeps every
 * domain.
 */
package com.obvovan.model.author;

import android.net.Uri;

import com.annimon.stream.function.Predicate;

final class AvatarHostFilter implements Predicate<String> {
    private final Uri uri;

    AvatarHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean test(String host) {
        return !host.equals(uri.getHost());
    }
}
