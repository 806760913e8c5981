/*
 * Receives the confirmed date from the time picker, marks the owner as selected and passes the
 * date on to the owner's listener.
 */
package com.obvovan.doutian.widget;

import android.view.View;

import java.util.Date;

final class BirthdayTimeSelectListener implements com.bigkoo.pickerview.listener.OnTimeSelectListener {
    private final BirthdayPicker owner;

    BirthdayTimeSelectListener(BirthdayPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSelect(Date date, View v) {
        BirthdayPicker owner = this.owner;
        owner.selected = true;
        owner.listener.onDateSelected(date);

    }
}
