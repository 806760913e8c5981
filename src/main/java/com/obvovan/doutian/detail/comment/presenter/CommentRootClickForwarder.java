/*
 * Forwards a click on the comment's root view to the content presenter's itemView via
 * performClick, so a root tap runs the item view's own click handling.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;

final class CommentRootClickForwarder implements View.OnClickListener {
    private final CommentContentPresenter contentPresenter;

    CommentRootClickForwarder(CommentContentPresenter contentPresenter) {
        this.   contentPresenter = contentPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.contentPresenter.itemView.performClick();
    }
}
