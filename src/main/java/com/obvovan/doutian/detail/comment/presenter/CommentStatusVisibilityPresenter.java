/*
 * Shows the status view only for comments whose status is STATUS_FAILED and hides it for every
 * other status, including while sending.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

public final class CommentStatusVisibilityPresenter extends CommentPresenter {
    private View view;

    public CommentStatusVisibilityPresenter(View view) {
        this.view = view;
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions callback) {
        if (comment.getStatus() == QComment.STATUS_FAILED) {
            this.view.setVisibility(View.VISIBLE);
        } else {
            this.view.setVisibility(View.GONE);
        }
    }
}
