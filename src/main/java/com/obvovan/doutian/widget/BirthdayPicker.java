package com.obvovan.doutian.widget;

import android.app.Activity;

import com.obvovan.R;

import java.util.Calendar;
import java.util.Date;

public final class BirthdayPicker {
    boolean selected;
    com.b.a.f.c_2 pickerView;
    public Calendar date;
    public DateSelectListener listener;

    /**
     * The picker is built on the first show and reused afterwards. date is passed on every show.
     */
    public final void show(Activity activity) {
        if (pickerView == null) {
            buildPicker(activity);
        }
        pickerView.a(date);
        pickerView.c();
    }

    private void buildPicker(Activity activity) {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so the range starts on 1 January 1900. It ends at the
        // moment the picker is built.
        start.set(1900, 0, 1);

        pickerView = new com.b.a.b.b(activity, new BirthdayTimeSelectListener(this))
                .a(start, now)
                .a(new BirthdayLayoutListener(this))
                .a()
                .d()
                .e()
                .c()
                .f()
                .b()
                .a(activity.getString(R.string.user_info_year),
                        activity.getString(R.string.user_info_month),
                        activity.getString(R.string.user_info_day))
                .g()
                .h();
        // Dismissal clears selected.
        pickerView.d_3 = new BirthdayDismissListener(this);
    }

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }
}
