/*
 * Resets the city picker's changed flag each time the picker is dismissed, whether by cancel,
 * finish or any other way.
 */
package com.obvovan.doutian.widget;

public final class AddressDismissListener implements com.bigkoo.pickerview.listener.OnDismissListener {
    private final CityPicker picker;

    public AddressDismissListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(Object o) {
        picker.changed = false;
    }
}
