package com.obvovan.doutian.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The button that switches between the front and back cameras.
 */
public class SwitchCameraView extends ImageView {

    public SwitchCameraView(Context context) {
        super(context);
    }

    public SwitchCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
