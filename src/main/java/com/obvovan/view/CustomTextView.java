/*
 * An AppCompatTextView with no added behavior; its three constructors forward to the superclass,
 * and CustomBoldTextView builds on it.
 */
package com.obvovan.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
