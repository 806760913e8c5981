/*
 * Stand-in for FastTextView: a text view for (spanned) comment text; getTextLayout gives the
 * layout of its text, for finding the span under a touch.
 */
package com.lsjwzh.widget.text;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class FastTextView extends TextView {

    public FastTextView(Context context) {
        super(context);
    }

    public FastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Layout getTextLayout() {
        return getLayout();
    }
}
