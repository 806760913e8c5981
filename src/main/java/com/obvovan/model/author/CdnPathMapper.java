/*
 * Builds a CDNUrl from a CDN domain prefix plus a fixed path; the deserializer uses it to rebuild
 * a head image URL on each domain.
 */
package com.obvovan.model.author;

import android.net.Uri;
import android.text.TextUtils;

import com.obvovan.model.CDNUrl;

final class CdnPathMapper implements com.annimon.stream.function.Function<String, CDNUrl> {

  private final String path;

  @Override public CDNUrl apply(String prefix) {
    String url = TextUtils.isEmpty(Uri.parse(prefix + path).getScheme())
        ? "http://" + (prefix + path)
        : prefix + path;
    return new CDNUrl(prefix, url);
  }

  CdnPathMapper(String path) {
    this.path = path;
  }
}
