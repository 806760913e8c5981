/*
 * Builds each row with ArrayAdapter's own text binding, then marks the position checked on the
 * list when its entry in params.checkedItems is true, so that shared array sets which rows start
 * checked.
 */
package com.obvovan.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Rows of a multi-choice list of texts; a row shows checked when params.checkedItems says so.
 */
final class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {

    private final AlertController.AlertParams params;
    private final ListView listView;

    MultiChoiceArrayAdapter(AlertController.AlertParams params, Context context, int resource, CharSequence[] items,
            ListView listView) {
        super(context, resource, android.R.id.text1, items);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null checkedItems leaves every row as the list has it, and a false entry never
        // unchecks a position, so a check the user made stays.
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
