/*
 * Stand-in for Android-PickerView: an item of a picker wheel, shown by the text it gives.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
