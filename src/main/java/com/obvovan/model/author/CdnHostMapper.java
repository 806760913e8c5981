/*
 * Stream map function that turns a prefix into a CDNUrl by appending a fixed host string.
 */
package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.obvovan.model.CDNUrl;

final class CdnHostMapper implements com.annimon.stream.function.Function<String, CDNUrl> {

  private final String host;

  @Override public CDNUrl apply(String prefix) {
    String url = TextUtils.isEmpty(Uri.parse(prefix + host).getScheme())
        ? "http://" + (prefix + host)
        : prefix + host;
    return new CDNUrl(prefix, url);
  }

  CdnHostMapper(String host) {
    this.host = host;
  }
}
