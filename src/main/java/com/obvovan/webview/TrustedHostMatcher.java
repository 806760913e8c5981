/*
 * Checks whether a URL's host ends in one of three fixed domains. An empty URL or a missing host
 * gives false.
 */
package com.obvovan.webview;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 匹配是否为受信任的域名
 */
public final class TrustedHostMatcher {

  private static final Pattern hostPattern;

  static {
    // A dot must come before the domain: a.first.example matches, but first.example alone does
    // not.
    hostPattern = Pattern.compile("^.*\\.(first\\.example|second\\.example|third\\.example)$");
  }

  public static boolean isTrustedUrl(String url) {
    boolean found = false;

    if (!TextUtils.isEmpty(url)) {
      String host = Uri.parse(url).getHost();
      if (!TextUtils.isEmpty(host)) {
        found = hostPattern.matcher(host).find();
      }
    }
    return found;
  }
}
