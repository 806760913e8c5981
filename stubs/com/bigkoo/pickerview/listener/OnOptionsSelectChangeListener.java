/*
 * Stand-in for Android-PickerView: told each time the user turns an options wheel.
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
