/*
 * Fills the address picker's custom layout: it sets the title text and attaches cancel and finish
 * handlers that share this CityPicker. Cancel only closes the picker, while finish reports the
 * current selection and then closes it.
 */
package com.obvovan.doutian.widget;

import android.view.View;
import android.widget.TextView;

import com.obvovan.R;

public final class AddressLayoutListener implements com.bigkoo.pickerview.listener.CustomListener {
    private final CityPicker picker;

    public AddressLayoutListener(CityPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void customLayout(View v) {
        CityPicker picker = this.picker;
        ((TextView) v.findViewById(R.id.title)).setText(R.string.profile_address_title);
        v.findViewById(R.id.cancel).setOnClickListener(new AddressCancelClickListener(picker));
        v.findViewById(R.id.finish).setOnClickListener(new AddressFinishClickListener(picker));
    }
}
