/*
 * TextView subclass that passes its text, size, layout and line-spacing events to an
 * AutoSizeTextHelper so the text shrinks to fit. The helper field has no initializer and is only
 * set after the superclass constructor returns. Overrides that the superclass constructor may
 * reach therefore check it for null.
 */
package com.obvovan.view.adjusable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvovan.view.CustomTextView;

public class SizeAdjustableTextView extends CustomTextView {

    private AutoSizeTextHelper helper;
    /**
     * Has no initializer, so a value stored by setMaxWidth while the superclass constructor runs
     * survives until initHelper copies it into the helper.
     */
    private int pendingMaxWidth;

    public SizeAdjustableTextView(Context context) {
        super(context);
        this.initHelper(context, null);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initHelper(context, attributeSet);
    }

    public SizeAdjustableTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initHelper(context, attributeSet);
    }

    private void initHelper(Context context, AttributeSet attributeSet) {
        this.helper = new AutoSizeTextHelper(this, context, attributeSet);
        if (pendingMaxWidth > 0) {
            this.helper.minWidth = pendingMaxWidth;
        }
    }

    /**
     * Any text change schedules a new fit at the next layout.
     */
    protected void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (this.helper != null) {
            this.helper.requestRelayout();
        }
    }

    /**
     * A new text starts again from the original size, so a short text set after a long one isn't
     * left at the shrunken size.
     */
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
        if (this.helper != null) {
            this.helper.restoreOriginalSize();
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.helper != null) {
            this.helper.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        if (this.helper != null) {
            this.helper.setLineSpacingParams(add, mult);
        }
    }

    public void setTextSizeAdjustable(boolean enabled) {
        this.helper.enabled = enabled;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.helper != null) {
            this.helper.onLayout(changed, left, top, right, bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        if (this.helper != null) {
            this.helper.maxHeight = maxHeight;
        }
    }

    /**
     * The helper stores this value as minWidth, which onLayout uses as a floor on the width the
     * text is fitted into.
     */
    public void setMaxWidth(int maxWidth) {
        this.pendingMaxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
        if (this.helper != null) {
            this.helper.minWidth = maxWidth;
        }
    }
}
