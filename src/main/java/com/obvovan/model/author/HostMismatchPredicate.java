/*
 * Stream filter that passes a host string only when it differs from the given URI's host.
 */
package com.obvovan.model.author;

import android.net.Uri;

final class HostMismatchPredicate implements com.annimon.stream.function.Predicate<String> {

  private final Uri uri;

  @Override public boolean test(String host) {
    // A null URI host lets every host pass; a null host argument would throw.
    return !host.equals(uri.getHost());
  }

  HostMismatchPredicate(Uri uri) {
    this.uri = uri;
  }
}
