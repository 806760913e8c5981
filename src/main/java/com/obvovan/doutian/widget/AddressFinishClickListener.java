/*
 * Handles the address picker's finish button: returnData() hands the current wheel positions to
 * the picker's select listener, and dismiss() then closes the picker, so the selection is reported
 * before the dismiss listener clears changed.
 */
package com.obvovan.doutian.widget;

import android.view.View;

final class AddressFinishClickListener implements View.OnClickListener {
    private final CityPicker picker;

    AddressFinishClickListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        CityPicker cityPicker = picker;
        // returnData() runs before dismiss(). Cancel skips returnData().
        cityPicker.picker.returnData();
        cityPicker.picker.dismiss();
    }
}
