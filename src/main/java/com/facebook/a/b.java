/*
 * Exposes a single file as a binary resource. Opening a stream, reporting the size and reading all
 * bytes each go straight to that file. Two instances are equal when they wrap equal File objects.
 */
package com.facebook.a;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.common.internal.Files;
import com.facebook.common.internal.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class b implements BinaryResource {
  public final File a;


  private b(File file) {
    this.a = Preconditions.checkNotNull(file);
  }

  @Override
  public final InputStream openStream() throws IOException {
    return new FileInputStream(a);
  }

  @Override
  public final long size() {
    // File.length reports 0 when the file does not exist, so a missing file shows a size of zero
    // rather than failing here.
    return a.length();
  }

  @Override
  public final byte[] read() throws IOException {
    return Files.toByteArray(a);
  }

  @Override
  public final boolean equals(Object o) {
    if (o != null && o instanceof b) {
      b other = (b) o;
      return a.equals(other.a);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return a.hashCode();
  }

  /**
   * Returns null rather than throwing when given null, so callers must check the result; otherwise
   * it wraps the file without reading it.
   */
  public static b a(File file) {
    if (file != null) {
      b von = new b(file);
      return von;
    }
    return null;
  }
}
