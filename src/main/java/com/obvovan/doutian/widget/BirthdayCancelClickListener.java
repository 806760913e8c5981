/*
 * Handles the birthday picker's cancel button by closing the time picker, so no date reaches the
 * owner's listener.
 */
package com.obvovan.doutian.widget;

import android.view.View;

final class BirthdayCancelClickListener implements View.OnClickListener {
    private final BirthdayPicker owner;

    BirthdayCancelClickListener(BirthdayPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Cancel calls only dismiss(). Finish calls returnData() first.
        this.owner.pickerView.dismiss();
    }
}
