/*
 * Shows a host settings dialog from a multi-tap callback. It builds two spinner and field pairs:
 * each field starts with the host saved in HostConfig, and each spinner's listener gets that
 * field. Only OK writes anything: both trimmed texts are saved, then DoutianApp.resetServices
 * runs. Cancel leaves the saved hosts unchanged.
 */
package com.obvovan.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.network.HostConfig;
import com.obvovan.widget.DelayedClickListener;

/**
 * Five quick taps on the logo open a dialog to pick the API host and the account (login) host;
 * an empty host means the default one.
 */
final class ApiConfigDialogListener implements DelayedClickListener.DelayedClickCallback {
    private final AboutUsFragment fragment;

    ApiConfigDialogListener(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelayedClick(int clickCount) {
        // Example: a count of 4 returns at once. A fragment detached from its activity also shows
        // nothing, because the dialog needs the activity as its context.
        if (clickCount < 5 || fragment.getActivity() == null) {
            return;
        }
        // AlertDialog needs an activity context for its window, so the fragment's activity is used
        // rather than an application context.
        Context context = fragment.getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText apiHostEdit = new EditText(context);
        apiHostEdit.setText(HostConfig.getApiHost());
        Spinner apiHostSpinner = new Spinner(context);
        apiHostSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, HostConfig.apiHosts));
        apiHostSpinner.setOnItemSelectedListener(new ApiHostSpinnerListener(fragment, apiHostEdit));
        layout.addView(apiHostSpinner);
        layout.addView(apiHostEdit);
        final EditText amidHostEdit = new EditText(context);
        amidHostEdit.setText(HostConfig.getLoginIdc());
        Spinner amidHostSpinner = new Spinner(context);
        amidHostSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, HostConfig.amidHosts));
        amidHostSpinner.setOnItemSelectedListener(new AmidHostSpinnerListener(fragment, amidHostEdit));
        layout.addView(amidHostSpinner);
        layout.addView(amidHostEdit);
        new AlertDialog.Builder(context)
                .setTitle(R.string.api_host_config)
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both hosts are saved even when unchanged; because of the trim, a field
                        // holding only spaces saves an empty host.
                        HostConfig.saveApiHost(apiHostEdit.getText().toString().trim());
                        HostConfig.saveLoginIdc(amidHostEdit.getText().toString().trim());
                        // The reset comes after both saves, so the rebuilt services read the new
                        // hosts.
                        DoutianApp.resetServices();
                    }
                })
                .show();
    }
}
