/*
 * Shrinks spanned text to 67% of its size and raises its baseline so the smaller glyphs sit nearer
 * the middle of the line.
 */
package com.obvovan.doutian.helper;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class ScaleSpan
  extends MetricAffectingSpan
{

  private final float scale=0.67f;

  @Override
  public final void updateMeasureState(TextPaint paramTextPaint)
  {
    // Measuring uses the same change as drawing, so the laid-out width matches the drawn text.
    updateDrawState(paramTextPaint);
  }

  @Override
  public final void updateDrawState(TextPaint paramTextPaint)
  {
    if (paramTextPaint != null)
    {
      // Uses the size before scaling: at 30 px with descent 7 and shift 0, the shift becomes
      // (int)(-0.33 × 8) = -2, and negative raises the text.
      paramTextPaint.baselineShift = (int)(paramTextPaint.baselineShift + (scale - 1.0F) * (paramTextPaint.getTextSize() * 0.5F - paramTextPaint.descent()));
      paramTextPaint.setTextSize(paramTextPaint.getTextSize() * scale);
    }
  }
}
