/*
 * Identifies an image format from the leading bytes of a buffer. WebP variants are tested first
 * through the WebP header helpers, then JPEG, PNG, GIF and BMP by prefix patterns, and UNKNOWN is
 * returned when nothing matches. getHeaderSize tells callers how many leading bytes to supply,
 * taken as the largest count any check needs.
 */
package com.facebook.b;

import com.facebook.common.internal.Ints;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;

/**
 * Provides image format from image binary data.
 */
public final class a_2 implements ImageFormat.FormatChecker {

  @Override
  public final int getHeaderSize() {
    return a;
  }

  @Override
  public final ImageFormat determineFormat(byte[] bytes, int length) {
    Preconditions.checkNotNull(bytes);

    // Once the WebP header matches, the method never falls through to the other formats, so an
    // unrecognised WebP subtype yields UNKNOWN.
    if (WebpSupportStatus.isWebpHeader(bytes, 0, length)) {
      Preconditions.checkArgument(WebpSupportStatus.isWebpHeader(bytes, 0, length));

      if (WebpSupportStatus.isSimpleWebpHeader(bytes, 0)) {
        return DefaultImageFormats.WEBP_SIMPLE;
      }

      if (WebpSupportStatus.isLosslessWebpHeader(bytes, 0)) {
        return DefaultImageFormats.WEBP_LOSSLESS;
      }

      if (WebpSupportStatus.isExtendedWebpHeader(bytes, 0, length)) {
        // Extended WebP is split in order: animated wins over alpha, and a header that is neither
        // maps to plain extended.
        return WebpSupportStatus.isAnimatedWebpHeader(bytes, 0) ? DefaultImageFormats.WEBP_ANIMATED : WebpSupportStatus.isExtendedWebpHeaderWithAlpha(bytes, 0) ? DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA : DefaultImageFormats.WEBP_EXTENDED;
      }

      return ImageFormat.UNKNOWN;
    }

    // Each prefix check first requires length to cover the whole pattern, so a short buffer is
    // never matched against bytes past the valid length.
    if (length >= b_3.length && ImageFormatCheckerUtils.startsWithPattern(bytes, b_3)) {
      return DefaultImageFormats.JPEG;
    }

    if (length >= d.length && ImageFormatCheckerUtils.startsWithPattern(bytes, d)) {
      return DefaultImageFormats.PNG;
    }

    // GIF accepts either of two patterns and uses a fixed minimum of 6 bytes instead of a pattern
    // length.
    if (length >= 6 && (ImageFormatCheckerUtils.startsWithPattern(bytes, f) || ImageFormatCheckerUtils.startsWithPattern(bytes, g_3))) {
      return DefaultImageFormats.GIF;
    }

    if (length >= h.length && ImageFormatCheckerUtils.startsWithPattern(bytes, h)) {
      return DefaultImageFormats.BMP;
    }

    return ImageFormat.UNKNOWN;
  }

  private static final byte[] b_3 = {};
  private static final int c = 3;
  private static final byte[] d = {};
  private static final int e_3 = 8;

  private static final byte[] f = ImageFormatCheckerUtils.asciiBytes("");

  private static final byte[] g_3 = ImageFormatCheckerUtils.asciiBytes("");

  private static final byte[] h = ImageFormatCheckerUtils.asciiBytes("");

  /**
   * The BMP pattern length is kept as a field so it takes part in the header-size maximum.
   */
  private static final int i = h.length;

  // largest number of header bytes needed by any check
  final int a = Ints.max(21, 20, c, e_3, 6, i);
}
