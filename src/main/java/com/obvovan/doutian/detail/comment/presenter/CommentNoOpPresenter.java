/*
 * Presenter whose bind leaves the row untouched; it only holds the root view it was built with.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

public final class CommentNoOpPresenter extends CommentPresenter {
    private View view;

    public CommentNoOpPresenter(View rootView) {
        view = rootView;
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions cb) {
    }
}
