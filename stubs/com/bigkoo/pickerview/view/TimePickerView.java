/*
 * Stand-in for Android-PickerView: year, month and day wheels limited to the builder's date range.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = pickerOptions.startDate != null ? pickerOptions.startDate : dayOf(1900, 0, 1);
        end = pickerOptions.endDate != null ? pickerOptions.endDate : dayOf(2100, 11, 31);
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        // Every value shows its label, whatever isCenterLabel says, unlike the library, which with
        // isCenterLabel true draws the label once beside the centre item.
        yearWheel.setFormatter(new LabelFormatter(pickerOptions.label_year));
        monthWheel.setFormatter(new LabelFormatter(pickerOptions.label_month));
        dayWheel.setFormatter(new LabelFormatter(pickerOptions.label_day));
        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearWheel.setOnValueChangedListener(rangeUpdater);
        monthWheel.setOnValueChangedListener(rangeUpdater);
        yearWheel.setMinValue(start.get(Calendar.YEAR));
        yearWheel.setMaxValue(end.get(Calendar.YEAR));
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Turns the wheels to the given day, moved into the range if it lies outside.
     */
    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        Calendar day = date;
        if (day.before(start)) {
            day = start;
        } else if (day.after(end)) {
            day = end;
        }
        yearWheel.setValue(day.get(Calendar.YEAR));
        updateRanges();
        monthWheel.setValue(day.get(Calendar.MONTH) + 1);
        updateRanges();
        dayWheel.setValue(day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Hands the chosen day to the select listener.
     */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar chosen = dayOf(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), null);
        }
    }

    private void updateRanges() {
        int year = yearWheel.getValue();
        int minMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setRange(monthWheel, minMonth, maxMonth);
        int month = monthWheel.getValue();
        int minDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = dayOf(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            maxDay = end.get(Calendar.DAY_OF_MONTH);
        }
        setRange(dayWheel, minDay, maxDay);
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        int value = wheel.getValue();
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(value, max)));
    }

    private static final class LabelFormatter implements NumberPicker.Formatter {
        private final String label;

        LabelFormatter(String label) {
            this.label = label == null ? "" : label;
        }

        @Override
        public String format(int value) {
            return value + label;
        }
    }
}
