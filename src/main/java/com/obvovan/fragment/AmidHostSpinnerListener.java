/*
 * Fills an EditText from a host spinner. Position 0, or no selection, clears the field; any other
 * position copies the HostConfig.amidHosts entry at that same index.
 */
package com.obvovan.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.obvovan.network.HostConfig;

final class AmidHostSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AboutUsFragment fragment;
    final EditText editText;

    AmidHostSpinnerListener(AboutUsFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            this.editText.setText("");
        } else {
            // Spinner and list share indexes, e.g. position 2 loads amidHosts.get(2). A position
            // past the end of the list would throw.
            this.editText.setText(HostConfig.amidHosts.get(position));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        this.editText.setText("");
    }
}
