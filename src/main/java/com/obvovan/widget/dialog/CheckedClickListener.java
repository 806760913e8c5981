/*
 * On each row tap of a multi-choice dialog, copies the ListView's check state for that row into
 * params.checkedItems and reports the position and the new state to params.multiChoiceListener.
 * The array is indexed by list position.
 */
package com.obvovan.widget.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A tap on a row of a multi-choice list: records the row's new check in params.checkedItems and
 * tells params.multiChoiceListener.
 */
final class CheckedClickListener implements AdapterView.OnItemClickListener {

    private final AlertController.AlertParams params;
    private final ListView listView;
    private final AlertController controller;

    CheckedClickListener(AlertController.AlertParams params, ListView listView, AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already toggled this row before it calls the item click listener, so
        // this is the row's new state.
        boolean checked = listView.isItemChecked(position);
        if (params.checkedItems != null) {
            params.checkedItems[position] = checked;
        }
        // There is no null check, so multiChoiceListener must be set whenever this listener is
        // attached.
        params.multiChoiceListener.onClick(controller.dialog, position, checked);
    }
}
