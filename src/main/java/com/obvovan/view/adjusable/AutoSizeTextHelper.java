/*
 * Shrinks a TextView's text so it fits the space the view gets at layout time. The view passes its
 * size, layout, text and line-spacing events here. Those events mark the helper dirty, and the
 * next layout pass with fitting enabled measures the inner width and height and asks
 * TextSizeFitter for a size that fits. Sizes are always set in pixels. Every search starts from
 * the text size the view had when the helper was built, which restoreOriginalSize also puts back.
 */
package com.obvovan.view.adjusable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

public final class AutoSizeTextHelper {

    public boolean enabled;
    /**
     * Set whenever the text, size or spacing may have changed, and cleared only after a fit
     * completes. A fit that returns early (empty text, zero bounds) is therefore tried again on
     * the next layout.
     */
    private boolean dirty = false;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0f;

    private float originalTextSize;
    private TextSizeFitter fitter = new TextSizeFitter();
    private final boolean fitToHeight;
    private TextView textView;
    public int minWidth;
    public int maxHeight;

    public AutoSizeTextHelper(TextView textView, Context context, AttributeSet attrs) {
        this.textView = textView;
        this.originalTextSize = this.textView.getTextSize();

        // retrieve custom attributes: enabled, fitToHeight, minTextSize
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustableTextView);
        // Indices 2, 1 and 0 are read as enabled, fitToHeight and minTextSize; enabled and
        // fitToHeight default to off.
        this.enabled = typedArray.getBoolean(2, false);
        this.fitToHeight = typedArray.getBoolean(1, false);
        // The minimum defaults to 10sp converted to pixels, and the fitter never steps below it.
        this.fitter.minTextSize = typedArray.getDimensionPixelSize(0, DisplayUtils.spToPx(10f));
        this.fitter.presetTextSize = this.originalTextSize;
        typedArray.recycle();
    }

    public final void requestRelayout() {
        this.dirty = true;
        this.textView.requestLayout();
    }

    /**
     * Acts only when fitting is enabled, so a view with fitting off keeps whatever size was set on
     * it. A new text therefore starts from the full size instead of the shrunken one.
     */
    public final void restoreOriginalSize() {
        if (this.enabled) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            this.dirty = true;
        }
    }

    /**
     * The frame change that triggers this also makes onLayout's changed flag true. The fit against
     * the padded inner size there follows this full-size fit and replaces it.
     */
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (w != oldW || h != oldH) {
            this.dirty = true;
            if (this.enabled) {
                fitTextToBounds(w, h);
            }
        }
    }

    /**
     * Stored for the height-based search, where each trial layout uses the spacing; the TextView's
     * own spacing is set by the caller.
     */
    public final void setLineSpacingParams(float spacingAdd, float spacingMult) {
        this.lineSpacingMultiplier = spacingMult;
        this.lineSpacingExtra = spacingAdd;
        this.fitter.lineSpacingMultiplier = this.lineSpacingMultiplier;
        this.fitter.lineSpacingExtra = this.lineSpacingExtra;
    }

    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.enabled && (changed || this.dirty)) {
            // Inner width is the larger of the laid-out width and minWidth, minus compound and
            // plain padding on both sides. For example, 300px wide, minWidth 0 and 10px for each
            // of the four paddings gives 260. Height subtracts its vertical counterparts the same
            // way.
            fitTextToBounds(Math.max(right - left, this.minWidth) - this.textView.getCompoundPaddingLeft() - this.textView.getCompoundPaddingRight() - this.textView.getPaddingLeft() - this.textView.getPaddingRight(),
                    bottom - top - this.textView.getCompoundPaddingBottom() - this.textView.getCompoundPaddingTop() - this.textView.getPaddingTop() - this.textView.getPaddingBottom());
        }
    }

    private void fitTextToBounds(int width, int height) {
        CharSequence text = this.textView.getText();
        // Returns without clearing dirty, so the same check runs again at the next layout.
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || this.originalTextSize == 0) {
            return;
        }

        float fittedTextSize;
        if (this.fitToHeight) {
            fittedTextSize = this.fitter.calculateFittingTextSizeByHeight(this.textView.getPaint(), width, height, text);
        } else {
            fittedTextSize = this.fitter.calculateFittingTextSize(this.textView.getPaint(), width, text);
        }

        // Fit the size of text to boundary of TextView.
        applyTextSize(fittedTextSize);
        this.dirty = false;
    }

    private void applyTextSize(float fittedTextSize) {
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
        // Re-sends the stored spacing to the fitter; the TextView's spacing is not touched.
        setLineSpacingParams(this.lineSpacingExtra, this.lineSpacingMultiplier);
    }

}
