package com.facebook.a;

import com.facebook.common.internal.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class b implements a_2 {
  public final File a;


  private b(File file) {
    this.a = g.a(file);
  }

  @Override
  public final InputStream a() throws IOException {
    return new FileInputStream(a);
  }

  @Override
  public final long b() {
    return a.length();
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

  public static b a(File file) {
    if (file != null) {
      b von = new b(file);
      return von;
    }
    return null;
  }
}
