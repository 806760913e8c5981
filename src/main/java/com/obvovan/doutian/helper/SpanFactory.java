/*
 * Builds a SpannableStringBuilder in which the first occurrence of a keyword is drawn as a
 * rounded, filled tag, optionally with an icon before the label. Both factory methods colour and
 * size the keyword range and then cover it with a RoundedTagSpan. The span's getSize reports the
 * tag width and caches it, and draw then paints the background box, the icon and the centred label
 * inside that width. Either method returns null when the context or the text is null.
 */
package com.obvovan.doutian.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

import com.obvovan.util.DisplayUtils;

public final class SpanFactory
{
  /**
   * paramInt1 is the label colour, paramInt2 the tag fill, paramFloat1 the label size in pixels,
   * paramFloat2 the box height, and paramFloat3 the upward nudge in dp, passed on as paddingScale.
   */
  public static SpannableStringBuilder createTagSpan(Context paramContext, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2, float paramFloat3, String paramString, boolean paramBoolean, String... paramArrayOfString)
  {
    SpannableStringBuilder localSpannableStringBuilder1;
    if ((paramContext != null) && (paramString != null))
    {
      localSpannableStringBuilder1 = new SpannableStringBuilder(paramString);
      // 3 dp serves both as the corner radius and as the horizontal padding on each side of the
      // label.
      int m = DisplayUtils.dpToPx(3.0F);
      // 只处理第一个关键字
      for (int i1 = 0; i1 <= 0; i1++)
      {
        // At least one keyword is required, and it must occur in the text: the index from indexOf
        // is used unchecked, and setSpan throws on a start of -1.
        String str = paramArrayOfString[0];
        // The search starts at 0, so a keyword that appears twice is tagged only where it first
        // occurs.
        int i = paramString.indexOf(str, 0);
        // Only the colour spreads to text typed at the keyword's end.
        localSpannableStringBuilder1.setSpan(new ForegroundColorSpan(paramInt1), i, i + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        localSpannableStringBuilder1.setSpan(new AbsoluteSizeSpan((int)paramFloat1), i, i + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableStringBuilder1.setSpan(new RoundedTagSpan(paramInt2, paramInt1, m, paramFloat1, paramFloat2, paramFloat3, paramContext, paramBoolean), i, i + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    else
    {
      localSpannableStringBuilder1 = null;
    }
    return localSpannableStringBuilder1;
  }

  /**
   * Same tag as createTagSpan, with the drawable imageResId shown before the label and
   * imageSpacing pixels between them; the upward nudge is fixed at 1.5 dp.
   */
  public static SpannableStringBuilder createTagTitle(Context paramContext, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2, int imageResId, int imageSpacing, float paramFloat3, String paramString, String... paramArrayOfString)
  {
    SpannableStringBuilder localSpannableStringBuilder1;
    if ((paramContext != null) && (paramString != null))
    {
      localSpannableStringBuilder1 = new SpannableStringBuilder(paramString);
      int m = DisplayUtils.dpToPx(3.0F);
      // 只处理第一个关键字
      for (int i1 = 0; i1 <= 0; i1++)
      {
        String str = paramArrayOfString[0];
        int i = paramString.indexOf(str, 0);
        localSpannableStringBuilder1.setSpan(new ForegroundColorSpan(paramInt1), i, i + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        localSpannableStringBuilder1.setSpan(new AbsoluteSizeSpan((int)paramFloat1), i, i + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        localSpannableStringBuilder1.setSpan(new RoundedTagSpan(paramInt2, paramInt1, m, paramFloat1, paramFloat2, imageResId, imageSpacing, 1.5F, paramContext), i, i + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    else
    {
      localSpannableStringBuilder1 = null;
    }
    return localSpannableStringBuilder1;
  }

  /**
   * Replaces the keyword's characters with a self-drawn tag; getSize must run before draw, because
   * draw reads the width that getSize caches in measuredWidth.
   */
  public static final class RoundedTagSpan extends ReplacementSpan
  {
    private int backgroundColor;
    private int cornerRadius;
    private int textColor;
    private float textSize;
    private int measuredWidth;
    private Context context;
    int imageWidth = 0;

    int imageHeight = 0;
    Bitmap bitmap;
    float paddingScale = 0.7F;
    float verticalPadding;
    private int imageSpacing;
    float textWidth;
    boolean bold = false;

    public RoundedTagSpan(int paramInt1, int paramInt2, int paramInt3, float paramFloat1, float paramFloat2, float paramFloat3, Context paramContext, boolean bold)
    {
      this.backgroundColor = paramInt1;
      this.cornerRadius = paramInt3;
      this.textColor = paramInt2;
      this.textSize = paramFloat1;
      this.context = paramContext;
      this.verticalPadding = paramFloat2;
      this.paddingScale = paramFloat3;
      this.bold = bold;
    }

    public RoundedTagSpan(int paramInt1, int paramInt2, int paramInt3, float paramFloat1, float paramFloat2, int imageResId, int imageSpacing, float paramFloat3, Context paramContext)
    {
      this.backgroundColor = paramInt1;
      this.cornerRadius = paramInt3;
      this.textColor = paramInt2;
      this.textSize = paramFloat1;
      this.context = paramContext;
      this.verticalPadding = paramFloat2;
      this.paddingScale = paramFloat3;
      // A negative id means no icon: bitmap stays null, and image width, height and spacing stay
      // 0, so they add nothing to the width.
      if (imageResId >= 0) {
        // Decoded once per span and drawn at its decoded pixel size.
        bitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        this.imageSpacing = imageSpacing;
      }
    }

    @Override
    public final int getSize(Paint paramPaint, CharSequence paramCharSequence, int paramInt1, int paramInt2, Paint.FontMetricsInt paramFontMetricsInt)
    {
      // Width = label width + one radius of padding on each side + icon + spacing, e.g. 40 + 2×9 +
      // 30 + 6 = 94 px. The font metrics argument is not changed here.
      measuredWidth = ((int)(paramPaint.measureText(paramCharSequence, paramInt1, paramInt2) + 2 * cornerRadius + imageWidth + imageSpacing));
      return measuredWidth;
    }

    @Override
    public final void draw(Canvas paramCanvas, CharSequence paramCharSequence, int paramInt1, int paramInt2, float paramFloat, int paramInt3, int paramInt4, int paramInt5, Paint paramPaint)
    {
      TextPaint localTextPaint = new TextPaint(paramPaint);
      localTextPaint.setTextSize(this.textSize);
      localTextPaint.getFontMetricsInt();
      // The paint passed in is changed in place (colour, size, alignment), and the box is placed
      // using its metrics from before the label size is applied.
      paramPaint.setColor(this.backgroundColor);
      paramPaint.setAntiAlias(true);
      Paint.FontMetrics localFontMetrics = paramPaint.getFontMetrics();
      // paramInt4 is the baseline. The box top f2 is baseline + (ascent + descent -
      // verticalPadding)/2 minus paddingScale dp, which centres the box on the ascent-to-descent
      // band and then raises it. E.g. baseline 50, ascent -28, descent 7 and height 45 give f1 =
      // 45 and a top of 17 minus the nudge.
      float f1 = paramInt4 + (localFontMetrics.descent - localFontMetrics.ascent - this.verticalPadding) / 2.0F;
      float f2 = f1 + localFontMetrics.ascent - DisplayUtils.dpToPx(paddingScale);
      RectF localRectF = new RectF(paramFloat, f2, paramFloat + measuredWidth, f2 + this.verticalPadding);
      paramCanvas.drawRoundRect(localRectF, cornerRadius, cornerRadius, paramPaint);

      // 计算图标的宽和高
      float iw = imageWidth;
      float ih = imageHeight;

      paramPaint.setTextSize(this.textSize);
      paramPaint.setColor(this.textColor);
      String str = paramCharSequence.subSequence(paramInt1, paramInt2).toString();

      paramPaint.setTextAlign(Paint.Align.CENTER);
      Paint.FontMetrics localFontMetrics2 = paramPaint.getFontMetrics();
      // Full top-to-bottom height at the label size, used to centre the label and icon vertically.
      float th = localFontMetrics2.bottom - localFontMetrics2.top;
      textWidth = measuredWidth;
      float MAGIC_POS_NUMBER = DisplayUtils.dpToPx(0.6F);

      // 画 icon
      if (bitmap != null) {
        // The icon's top sits at the same offset as the label's top plus a fixed 5 px; its left
        // edge is inset by the corner radius.
        float ai = ((this.verticalPadding - th) / 2f) +5f;
        RectF logoRect = new RectF(paramFloat + cornerRadius, f2 + ai, paramFloat + cornerRadius + iw, f2 + ai + ih);
        paramCanvas.drawBitmap(bitmap, null, logoRect, paramPaint);
      }

      // 画 text
      if(bold)
        paramPaint.setFakeBoldText(true);
      // measuredWidth already includes the icon and spacing, so (measuredWidth + icon + spacing)/2
      // is the centre of the space right of the icon: with 94, 30 and 6 that is 65, midway between
      // 45 and 85. The baseline centres the label's top-to-bottom extent in the box, and both
      // coordinates move 0.6 dp up and left.
      paramCanvas.drawText(str, paramFloat+(textWidth+imageWidth+imageSpacing)/2f - MAGIC_POS_NUMBER, f2 + (this.verticalPadding - th) / 2.0F - localFontMetrics2.top - MAGIC_POS_NUMBER, paramPaint);
      // Switched off again so later text drawn with this shared paint is not bold.
      if(bold)
        paramPaint.setFakeBoldText(false);
    }
  }
}
