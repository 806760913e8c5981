package com.obvovan.doutian.widget;

public final class AddressDismissListener implements com.b.a.d.c_2 {
    private final CityPicker picker;

    public AddressDismissListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void a() {
        // Dismissal clears the changed flag that a selection sets.
        picker.changed = false;
    }
}
