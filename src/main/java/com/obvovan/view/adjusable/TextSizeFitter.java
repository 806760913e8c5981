/*
 * Finds the largest text size, no larger than a starting size, at which text fits either a width
 * (widest unwrapped line) or a width and height (wrapped). Both searches work on a copy of the
 * given paint, so the caller's paint is left unchanged. Each search steps the size down by 1 and
 * stops at minTextSize.
 */
package com.obvovan.view.adjusable;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

// TextView 字体自适应的核心逻辑，
// 简单来说就是根据最大字号，和指定的宽度或高度，来算出在该限制内能容纳下的同时区域最大的字号。
public final class TextSizeFitter {

    // 不大于 0 时使用画笔当前的字号作为起始字号
    float presetTextSize = -1;
    /**
     * Floor for both searches; a starting size at or below it is returned unchanged.
     */
    float minTextSize = 10f;
    float lineSpacingMultiplier = 1.0f;
    float lineSpacingExtra = 0f;

    // 算出在 maxWidth 范围内能容纳下 text 的最大字号大小
    public final float calculateFittingTextSize(TextPaint textPaint, int maxWidth, CharSequence charSequence) {
        if (maxWidth <= 0) {
            return textPaint.getTextSize();
        }

        TextPaint newTextPaint = new TextPaint(textPaint);
        float presetTextSize = this.presetTextSize > 0 ? this.presetTextSize : newTextPaint.getTextSize();
        float textOriginalSize = presetTextSize;

        // 由最大字号逐个往下减一，只要尝试的字号能容纳下就退出
        float textSize = textOriginalSize;
        // Example: starting at 30 with floor 10, a text that first fits at 27 tries 30, 29 and 28,
        // then returns 27. If nothing fits, the result is exactly 10, because each step is clamped
        // to the floor.
        while (measureTextWidth(charSequence, newTextPaint, textSize) > maxWidth && textSize > this.minTextSize) {
            textSize = Math.max(textSize - 1, this.minTextSize);
        }
        return textSize;
    }

    /**
     * Sets the size on the paint copy, then measures the width the widest line needs without
     * wrapping.
     */
    private static float measureTextWidth(CharSequence charSequence, TextPaint textPaint, float textSize) {
        textPaint.setTextSize(textSize);
        return Layout.getDesiredWidth(charSequence, textPaint);
    }

    /**
     * Only maxWidth is checked up front; a maxHeight of zero or less never fits, so the search
     * runs down to minTextSize.
     */
    public final float calculateFittingTextSizeByHeight(TextPaint textPaint, int maxWidth, int maxHeight, CharSequence text) {
        if (maxWidth <= 0) {
            return textPaint.getTextSize();
        }

        TextPaint newTextPaint = new TextPaint(textPaint);
        float presetTextSize = this.presetTextSize > 0 ? this.presetTextSize : newTextPaint.getTextSize();
        float textOriginalSize = presetTextSize;

        // 由最大字号逐个往下减一，只要尝试的字号能容纳下就退出
        float textSize = textOriginalSize;
        while (true) {
            newTextPaint.setTextSize(textSize);
            // A fresh StaticLayout for each trial wraps the text at maxWidth with the stored
            // spacing and font padding included. Its total height is then compared with maxHeight.
            StaticLayout staticLayout = new StaticLayout(text, newTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
            if (staticLayout.getHeight() <= maxHeight || textSize <= minTextSize) {
                break;
            }
            textSize = Math.max(textSize - 1, minTextSize);
        }
        return textSize;
    }

}
