/*
 * Draws an inline image in text, sized to the paint's line spacing and centered vertically in the
 * line. Both getSize and draw obtain the drawable through resolveDrawable, which fetches it from
 * the superclass on first use, sets its bounds and caches it behind a weak reference. getSize
 * copies the paint's own font metrics into the layout's metrics, so the line keeps the text's
 * height. It reports the drawable's right edge as the span's width.
 */
package com.obvovan.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

  public CenteredImageSpan(Drawable drawable, String s) {
    // ALIGN_BASELINE goes to the superclass, but draw is overridden and computes its own vertical
    // offset, so that alignment does not position the image here.
    super(drawable, s, DynamicDrawableSpan.ALIGN_BASELINE);
  }

  /**
   * While true, the drawable is sized as a square whose side is the paint's line spacing; bounds
   * is consulted only when this is false.
   */
  private boolean useFontMetricsBounds = true;
  private Rect bounds;
  private WeakReference<Drawable> drawableRef;

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
    Drawable drawable = resolveDrawable(paint);
    Rect finalRect = drawable.getBounds();
    if (fontMetricsInt != null) {
      Paint.FontMetricsInt textFmi = new Paint.FontMetricsInt();
      paint.getFontMetricsInt(textFmi);
      fontMetricsInt.ascent = textFmi.ascent;
      fontMetricsInt.descent = textFmi.descent;
      fontMetricsInt.top = textFmi.top;
      fontMetricsInt.bottom = textFmi.bottom;
    }
    // With the default square bounds starting at 0, the width equals the line spacing, e.g. 40 px
    // for a 40 px line.
    return finalRect.right;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Drawable drawable = resolveDrawable(paint);

    if (paint instanceof TextPaint) {
      drawable.setState(((TextPaint) paint).drawableState);
    }

    // Center the drawable vertically within the text line
    Paint.FontMetricsInt fontMetricsInt = new Paint.FontMetricsInt();
    paint.getFontMetricsInt(fontMetricsInt);
    // Starts at the top of the text (baseline plus negative ascent), then adds half the gap
    // between line spacing and drawable height. Example: y=100, ascent=-30, spacing=40, drawable
    // height 20 gives 70 + 10 = 80.
    int transY = y + fontMetricsInt.ascent;
    transY += (paint.getFontMetricsInt(null) - (drawable.getBounds().bottom - drawable.getBounds().top)) / 2;

    // Saving and restoring keeps the translation from shifting whatever the canvas draws next.
    canvas.save();
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }

  private Drawable resolveDrawable(Paint paint) {
    // A collected drawable is fetched again and gets its bounds reapplied, so callers always
    // receive one with bounds set.
    Drawable d = drawableRef != null ? drawableRef.get() : null;
    if (d == null) {
      d = getDrawable();

      if (useFontMetricsBounds) {
        Rect rect = new Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null));
        d.setBounds(rect);
      } else if (bounds != null) {
        d.setBounds(bounds);
      }

      drawableRef = new WeakReference<>(d);
    }

    return d;
  }
}
