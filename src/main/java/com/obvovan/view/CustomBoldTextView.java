/*
 * A CustomTextView whose three constructors each set the default bold typeface after the
 * superclass constructor has run, so it replaces any typeface set by attributes.
 */
package com.obvovan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class CustomBoldTextView extends CustomTextView{
    public CustomBoldTextView(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
