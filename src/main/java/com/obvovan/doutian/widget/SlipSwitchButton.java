/*
 * Wraps SwitchCompat, with setSwitch and getSwitch mapped straight onto setChecked and isChecked.
 */
package com.obvovan.doutian.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch the user slides or taps.
 */
public class SlipSwitchButton extends SwitchCompat {

    public SlipSwitchButton(Context context) {
        super(context);
    }

    public SlipSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitch(boolean on) {
        // CompoundButton notifies its checked-change listener when the state changes, even when
        // the change is made from code.
        setChecked(on);
    }

    public boolean getSwitch() {
        return isChecked();
    }
}
