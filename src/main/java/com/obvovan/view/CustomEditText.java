/*
 * A SafeEditText with nothing added; its constructors forward, so it inherits the hint sizing and
 * the crash guards.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomEditText extends SafeEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
