package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.annimon.stream.function.Function;
import com.obvovan.model.CDNUrl;

final class AvatarPathCdnMapper implements Function<String, CDNUrl> {
    private final String path;

    AvatarPathCdnMapper(String path) {
        this.path = path;
    }

    @Override
    public CDNUrl apply(String host) {
        String url = host + path;
        if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            url = "http://" + url;
        }
        return new CDNUrl(host, url);
    }
}
