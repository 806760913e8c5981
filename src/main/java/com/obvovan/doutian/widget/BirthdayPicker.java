/*
 * Wraps a date wheel for choosing a birthday between 1 January 1900 and the current moment. show()
 * builds the TimePickerView on its first call and reuses it afterwards; each call loads date into
 * the wheels and displays the picker. Confirming runs BirthdayTimeSelectListener, which sets
 * selected and forwards the date to listener, and each dismissal clears selected again.
 */
package com.obvovan.doutian.widget;

import android.app.Activity;

import com.obvovan.R;

import java.util.Calendar;
import java.util.Date;

public final class BirthdayPicker {
    /**
     * True after a date is confirmed and false again after the picker is dismissed;
     * package-private so the listeners can write it.
     */
    boolean selected;
    com.bigkoo.pickerview.view.TimePickerView pickerView;
    public Calendar date;
    /**
     * Receives the confirmed date; it must be set before the user confirms, because the select
     * listener calls it without a null check.
     */
    public DateSelectListener listener;

    public final void show(Activity activity) {
        // The activity is only used while building, so later calls with a different activity reuse
        // the picker attached to the first one's content view.
        if (pickerView == null) {
            buildPicker(activity);
        }
        pickerView.setDate(date);
        pickerView.show();
    }

    private void buildPicker(Activity activity) {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so (1900, 0, 1) means 1 January 1900; hour, minute and
        // second keep their current values.
        start.set(1900, 0, 1);

        // Only the year, month and day label slots get text; the three remaining slots are empty
        // strings.
        pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(activity, new BirthdayTimeSelectListener(this))
                .setRangDate(start, now)
                .setLayoutRes(R.layout.pickerview_custom_time, new BirthdayLayoutListener(this))
                .setContentTextSize(21)
                .setTextColorCenter(-13619152)
                .setTextColorOut(-6842473)
                .setDividerColor(-3355444)
                .setLineSpacingMultiplier(1.4F)
                .setDecorView((android.view.ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setLabel(activity.getString(R.string.user_info_year),
                        activity.getString(R.string.user_info_month),
                        activity.getString(R.string.user_info_day), "", "", "")
                .isCenterLabel(false)
                .build();
        pickerView.setOnDismissListener(new BirthdayDismissListener(this));
    }

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }
}
