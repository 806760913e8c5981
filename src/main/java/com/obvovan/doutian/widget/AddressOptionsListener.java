package com.obvovan.doutian.widget;

public final class AddressOptionsListener implements com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener {

    private final CityPicker picker;

    public AddressOptionsListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onOptionsSelectChanged(int options1, int options2, int options3) {
        CityPicker pickerView = this.picker;

        // setSelectOptions is called only when the province index actually changes. The index is
        // recorded either way.
        if (options1 != pickerView.selectedOption1) {
            pickerView.picker.setSelectOptions(options1);
        }

        pickerView.selectedOption1 = options1;
    }

}
