/*
 * Drops the CDN domain equal to the cover image URI's host. A relative cover URI has no host, so
 * every domain passes.
 */
package com.obvovan.model.author;

import android.net.Uri;

import com.annimon.stream.function.Predicate;

final class CoverImageHostFilter implements Predicate<String> {
    private final Uri uri;

    CoverImageHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean test(String host) {
        return !host.equals(uri.getHost());
    }
}
