/*
 * Dialog click listener for the secondary comment menu that hands the chosen item, the comment and
 * its actions to CommentMenuPresenter.onMenuItemSelected.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.DialogInterface;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

final class CommentActionDialogListener implements DialogInterface.OnClickListener {
    private final CommentActions callback;
    private final QComment comment;

    CommentActionDialogListener(CommentActions callback, QComment comment) {
      this.  callback = callback;
      this.  comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which passes through unchanged; in this package it holds the chosen item's string
        // resource id.
        CommentMenuPresenter.onMenuItemSelected(this.callback, this.comment, which);
    }
}
