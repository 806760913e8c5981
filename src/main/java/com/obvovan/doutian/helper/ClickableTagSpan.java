package com.obvovan.doutian.helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tag inside text, drawn in its own colour without an underline. What a tap does is left to the
 * subclass; the animation ids are for the screen a tap opens.
 */
public abstract class ClickableTagSpan extends ClickableSpan {
    public final String url;
    public final String text;
    public boolean clickable;
    public int color;
    public int enterAnim;
    public int exitAnim;
    public int placeholderEnterAnim;
    public int placeholderExitAnim;

    public ClickableTagSpan(String url, String text) {
        this.url = url;
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
