/*
 * Stand-in for Android-PickerView: lets the app fill in the layout it gave the picker (title,
 * cancel and finish buttons).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
