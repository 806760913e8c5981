package com.facebook.b;

import com.facebook.common.internal.g;

/**
 * Provides image format from image binary data.
 */
public final class a_2 implements c_2.a_2 {

  @Override
  public final int a() {
    return a;
  }

  @Override
  public final c_2 a(byte[] bytes, int length) {
    g.a(bytes);

    if (com.facebook.common.g.c_2.b(bytes, length)) {
      g.a(com.facebook.common.g.c_2.b(bytes, length));

      if (com.facebook.common.g.c_2.b(bytes)) {
        return b.e;
      }

      if (com.facebook.common.g.c_2.c(bytes)) {
        return b.f;
      }

      if (com.facebook.common.g.c_2.a(bytes, length)) {
        return com.facebook.common.g.c_2.a(bytes) ? b.i : com.facebook.common.g.c_2.d(bytes) ? b.h : b.g;
      }

      return c_2.a;
    }

    if (length >= b_3.length && e.a(bytes, b_3)) {
      return b.a;
    }

    if (length >= d.length && e.a(bytes, d)) {
      return b.b;
    }

    if (length >= 6 && (e.a(bytes, f) || e.a(bytes, g_3))) {
      return b.c;
    }

    if (length >= h.length && e.a(bytes, h)) {
      return b.d;
    }

    return c_2.a;
  }

  private static final byte[] b_3 = {};
  private static final int c = 3;
  private static final byte[] d = {};
  private static final int e_3 = 8;

  private static final byte[] f = e.a("");

  private static final byte[] g_3 = e.a("");

  private static final byte[] h = e.a("");

  private static final int i = h.length;

  // largest number of header bytes needed by any check
  final int a = com.facebook.common.internal.e.a(21, 20, c, e_3, 6, i);
}
