/*
 * EditText that never returns null text, survives errors while handling touch, and shrinks its
 * hint to fit the width. Each constructor sets defaults, reads the autoAdjust attribute, and
 * copies any hint from XML into hintText. onLayout and setHintText call adjustHintSize, which
 * styles hintText with a size from the fitter and sets it as the hint. hintDirty marks that no
 * fitted hint has yet been applied.
 */
package com.obvovan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obvovan.R;
import com.obvovan.view.adjusable.TextSizeFitter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SafeEditText extends EditText {
    private TextSizeFitter hintSizer;
    /**
     * True until adjustHintSize manages to apply a hint; while true, onLayout retries even when
     * the bounds have not changed.
     */
    private boolean hintDirty;
    private String hintText;
    /**
     * Read from the first SafeEditText attribute, defaulting to true; setAllowAutoAdjustHintSize
     * can change it later.
     */
    private boolean autoAdjustHint;

    public SafeEditText(Context context) {
        super(context);
        // Defaults are set before readAttributes and saveHint so that a null hint leaves hintText
        // as "".
        autoAdjustHint = true;
        hintText = "";
        hintDirty = true;
        readAttributes(context, null);
        saveHint();
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoAdjustHint = true;
        hintText = "";
        hintDirty = true;
        readAttributes(context, attrs);
        saveHint();
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        autoAdjustHint = true;
        hintText = "";
        hintDirty = true;
        readAttributes(context, attrs);
        saveHint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as in the one-argument constructor, the attribute falls back to the
        // default of true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
        autoAdjustHint = a.getBoolean(0, true);
        // The TypedArray must be recycled once the value is read.
        a.recycle();
    }

    private void saveHint(){
        if(getHint() != null){
            hintText = getHint().toString();
        }
    }

    /**
     * Uses the current size; while width or height is still 0, nothing is applied and the text
     * waits for an onLayout that passes its check.
     */
    public void setHintText(String text){
        hintText = text;
        adjustHintSize(getWidth(), getHeight());
    }

    @Override
    public Editable getText() {
        // Falls back to an empty builder so callers never get null.
        Editable text = super.getText();
        if(text != null)
            return text;
        return new SpannableStringBuilder("");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any throwable during dispatch is logged and the event is reported as not handled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            return false;
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The width and height passed are the inner size: a view from left 0 to right 300 with 20
        // px compound padding on each side fits the hint to 260 px.
        if (autoAdjustHint && ( !TextUtils.isEmpty(hintText) ) && (changed || hintDirty)) {
            adjustHintSize(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(), bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }
        // The hint is set before the superclass lays out the view.
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAllowAutoAdjustHintSize(boolean allowAutoAdjustHintSize) {
        autoAdjustHint = allowAutoAdjustHintSize;
    }

    private void adjustHintSize(int width, int height) {
        // The fitter is created lazily on first use.
        if (hintSizer == null) {
            hintSizer = new TextSizeFitter();
        }
        // Empty hint text or a zero or negative size does nothing, and hintDirty stays set for a
        // later retry.
        if ( !TextUtils.isEmpty(hintText) && height > 0 && width > 0) {
            float textSize = hintSizer.calculateFittingTextSize(getPaint(),
                    width, hintText);

            /*apply style to hint*/
            SpannableString spannableHint = new SpannableString(
                    hintText);
            // The second argument false means the size is in pixels; the float is truncated, so
            // 13.7 becomes 13.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) textSize, false);
            // The span covers the whole hint, from 0 to its length.
            spannableHint
                    .setSpan(sizeSpan, 0, spannableHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString hintString = new SpannedString(spannableHint);
            setHint(hintString);
            // Cleared only after a fitted hint is applied, so later layouts adjust again only when
            // the bounds change.
            hintDirty = false;
        }
    }
}
