/*
 * Turns a cursor into checkable rows. The constructor looks up the label and check column indexes
 * once, newView inflates the controller's multi-choice row layout, and bindView sets the text and
 * the list's check state for the cursor's current position.
 */
package com.obvovan.widget.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

/**
 * Rows of a multi-choice list read from a cursor: the text from params.labelColumn, the check
 * from params.isCheckedColumn (1 means checked).
 */
final class MultiChoiceCursorAdapter extends CursorAdapter {

    private final AlertController.AlertParams params;
    private final ListView listView;
    private final AlertController controller;
    private final int labelIndex;
    private final int isCheckedIndex;

    MultiChoiceCursorAdapter(AlertController.AlertParams params, Context context, Cursor cursor, ListView listView,
            AlertController controller) {
        super(context, cursor, false);
        this.params = params;
        this.listView = listView;
        this.controller = controller;
        // getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing, so
        // a wrong column name fails when the adapter is built rather than on each bind.
        this.labelIndex = cursor.getColumnIndexOrThrow(params.labelColumn);
        this.isCheckedIndex = cursor.getColumnIndexOrThrow(params.isCheckedColumn);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return params.inflater.inflate(controller.multiChoiceItemLayout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((CheckedTextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(labelIndex));
        // Unlike the array adapter, this also unchecks: any value other than 1, such as 0 or 2,
        // sets the position unchecked.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(isCheckedIndex) == 1);
    }
}
