/*
 * Stand-in for Android-PickerView: two linked wheels, the second listing the entries that belong
 * to the first wheel's choice (for example provinces and their cities).
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Turning the first wheel puts the second back to its first entry, unlike the
                // library, which by default keeps the second wheel's index, cut to the new list's
                // length.
                fillSecondWheel(0);
                notifyChanged();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged();
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        fill(wheel1, options1Items, mPickerOptions.option1);
        fillSecondWheel(mPickerOptions.option2);
    }

    /**
     * Turns the first wheel to option1; the second wheel keeps its index where it can.
     */
    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        fill(wheel1, options1Items, option1);
        fillSecondWheel(wheel2.getValue());
    }

    /**
     * Hands the current choice to the select listener.
     */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, null);
        }
    }

    private void notifyChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wheel1.getValue(), wheel2.getValue(), 0);
        }
    }

    private void fillSecondWheel(int index) {
        List<T> items = null;
        int first = wheel1.getValue();
        if (options2Items != null && first < options2Items.size()) {
            items = options2Items.get(first);
        }
        fill(wheel2, items, index);
    }

    private void fill(NumberPicker wheel, List<T> items, int index) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // The labels must be cleared before the range shrinks below their count.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(index, labels.length - 1)));
    }
}
