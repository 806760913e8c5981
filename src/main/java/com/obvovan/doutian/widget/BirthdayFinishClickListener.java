/*
 * Handles the birthday finish button: returnData() passes the wheel's date to the time select
 * listener, which sets selected and calls the owner's listener, and dismiss() then closes the
 * picker.
 */
package com.obvovan.doutian.widget;

import android.view.View;

final class BirthdayFinishClickListener implements View.OnClickListener {
    private final BirthdayPicker owner;

    BirthdayFinishClickListener(BirthdayPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        BirthdayPicker pickerView = this.owner;
        // returnData() runs before dismiss(). Cancel skips returnData().
        pickerView.pickerView.returnData();
        pickerView.pickerView.dismiss();
    }
}
