/*
 * Forwards a click on the comment text to the content presenter's itemView via performClick, so a
 * text tap behaves like a tap on the item.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;

final class CommentTextClickForwarder implements View.OnClickListener {
    private final CommentContentPresenter contentPresenter;

    CommentTextClickForwarder(CommentContentPresenter contentPresenter) {
       this.  contentPresenter = contentPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.contentPresenter.itemView.performClick();
    }
}
