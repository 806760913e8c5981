package com.obvovan.model.author;

import android.net.Uri;

/**
 * Accepts each host string that differs from the URI's host, and every host when the URI has none.
 */
final class HostMismatchPredicate implements com.a.a.a.e<String> {

  private final Uri uri;

  @Override public boolean a(String host) {
    return !host.equals(uri.getHost());
  }

  HostMismatchPredicate(Uri uri) {
    this.uri = uri;
  }
}
