/*
 * Shows a two-button confirmation dialog built from a custom layout, with the title and both
 * button labels taken from resource ids given to the constructor. show() inflates the layout,
 * creates and shows a dialog, then puts the inflated view into the dialog window and wires both
 * buttons. Confirm dismisses the dialog and then runs the callback; cancel only dismisses it.
 */
package com.obvovan.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.widget.dialog.CosmicAlertDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class DeleteConfirmBuilder extends CosmicAlertDialog.Builder {
    /**
     * These are fixed at construction, and show() reads them on each call, so each call builds a
     * fresh dialog from the same values.
     */
    final BaseActivity activity;
    final DialogUtil.ConfirmCallback callback;
    final int cancelRes;
    final int confirmRes;
    final int titleRes;

    public DeleteConfirmBuilder(Context context, BaseActivity activity, int titleRes, int confirmRes, int cancelRes, DialogUtil.ConfirmCallback callback) {
        super(context);
        this.activity = activity;
        this.titleRes = titleRes;
        this.confirmRes = confirmRes;
        this.cancelRes = cancelRes;
        this.callback = callback;
    }

    @Override
    public final CosmicAlertDialog show() {
        // Stays null until create succeeds; an exception while inflating, looking up views or
        // showing is logged, and show() then returns null instead of a dialog.
        CosmicAlertDialog dialog = null;
        try {
            CosmicAlertDialog.Builder builder = new CosmicAlertDialog.Builder(this.activity);
            View view = LayoutInflater.from(this.activity).inflate(R.layout.common_dialog, null);
            TextView title = view.findViewById(R.id.dialog_title);
            Button btn_confirm = view.findViewById(R.id.dialog_btn_sure);
            Button btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
            title.setText(this.titleRes);
            btn_confirm.setText(this.confirmRes);
            btn_cancel.setText(this.cancelRes);
            dialog = builder.create();
            dialog.show();
            // The content view is set after dialog.show(), so it replaces the window content that
            // the builder laid out.
            dialog.getWindow().setContentView(view);
            dialog.getWindow().clearFlags(131080);
            dialog.getWindow().setSoftInputMode(4);
            // dialog is assigned twice, so it is not effectively final and the anonymous listeners
            // cannot capture it; this copy can be captured.
            CosmicAlertDialog dialog2 = dialog;
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The dialog is dismissed before the callback runs; with a null callback,
                    // confirm behaves the same as cancel.
                    dialog2.dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog2.dismiss();
                }
            });
            return dialog;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
