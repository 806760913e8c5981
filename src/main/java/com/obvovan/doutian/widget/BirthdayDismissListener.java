/*
 * Clears the birthday picker's selected flag each time the time picker is dismissed, by any route.
 */
package com.obvovan.doutian.widget;

final class BirthdayDismissListener implements com.bigkoo.pickerview.listener.OnDismissListener {
    private final BirthdayPicker owner;

    BirthdayDismissListener(BirthdayPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Object o) {
        this.owner.selected = false;
    }

}
