package com.obvovan.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of a plain or single-choice list: tells params.itemsListener the position, and
 * closes the dialog unless the list is single-choice.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    private final AlertController.AlertParams params;
    private final AlertController controller;

    ItemClickListener(AlertController.AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemsListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
