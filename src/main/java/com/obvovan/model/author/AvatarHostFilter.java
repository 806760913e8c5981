package com.obvovan.model.author;

import android.net.Uri;

import com.a.a.a.e;

/**
 * Keeps only CDN hosts that differ from the avatar URL's own host.
 */
final class AvatarHostFilter implements e<String> {
    private final Uri uri;

    AvatarHostFilter(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean a(String host) {
        return !host.equals(uri.getHost());
    }
}
