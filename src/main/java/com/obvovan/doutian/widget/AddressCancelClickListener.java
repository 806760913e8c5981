package com.obvovan.doutian.widget;

import android.view.View;

final class AddressCancelClickListener implements View.OnClickListener {
    private final CityPicker picker;

    AddressCancelClickListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        // Cancel calls only dismiss(). Finish calls returnData() first.
        picker.picker.dismiss();
    }
}
