package com.obvovan.doutian.pictureTag.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvovan.doutian.pictureTag.model.TagGroupModel;

/**
 * Dialog for choosing a tag group to put on a picture; its answers go to the callback.
 */
public class TagGroupDialog extends Dialog {

    public interface TagGroupDialogCallback {
        void dismissTagDialog();

        void onTagGroupSelected(TagGroupModel tagGroupModel);
    }

    private final TagGroupDialogCallback callback;

    public TagGroupDialog(Context context, TagGroupDialogCallback callback) {
        super(context);
        this.callback = callback;
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TagGroupDialog.this.callback.dismissTagDialog();
            }
        });
    }
}
