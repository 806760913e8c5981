package com.obvovan.doutian.widget;

public final class AddressOptionsListener implements com.b.a.d.d {

    private final CityPicker picker;

    public AddressOptionsListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void a(int options1) {
        CityPicker pickerView = this.picker;

        // b is called only when the province index actually changes. The index is recorded either
        // way.
        if (options1 != pickerView.selectedOption1) {
            pickerView.picker.b(options1);
        }

        pickerView.selectedOption1 = options1;
    }

}
