/*
 * Fills the birthday picker's custom layout: it sets the title and attaches cancel and finish
 * handlers bound to the same BirthdayPicker, so both buttons act on its one pickerView.
 */
package com.obvovan.doutian.widget;

import android.view.View;
import android.widget.TextView;

import com.obvovan.R;

final class BirthdayLayoutListener implements com.bigkoo.pickerview.listener.CustomListener {
    private final BirthdayPicker owner;


    BirthdayLayoutListener(BirthdayPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void customLayout(View v) {
        BirthdayPicker owner = this.owner;
        ((TextView) v.findViewById(R.id.title)).setText(R.string.profile_birthday_title);
        v.findViewById(R.id.cancel).setOnClickListener(new BirthdayCancelClickListener(owner));
        v.findViewById(R.id.finish).setOnClickListener(new BirthdayFinishClickListener(owner));
    }
}
