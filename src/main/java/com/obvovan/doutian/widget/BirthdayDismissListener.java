package com.obvovan.doutian.widget;

final class BirthdayDismissListener implements com.b.a.d.c_2 {
    private final BirthdayPicker owner;

    BirthdayDismissListener(BirthdayPicker owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Clears the flag that a date selection sets.
        this.owner.selected = false;
    }

}
