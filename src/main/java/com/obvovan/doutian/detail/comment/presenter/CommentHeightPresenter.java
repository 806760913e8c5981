/*
 * Collapses a comment row to zero height when its entity is hidden and restores wrap-content
 * height otherwise, so hidden comments take no space in the list.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

public final class CommentHeightPresenter extends CommentPresenter {
    private View view;
    public CommentHeightPresenter(View v) {
        view = v;
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions callback) {
        // The cast requires the view to be a direct RecyclerView child; other parents' params
        // would throw ClassCastException.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.height = comment.getEntity().mIsHide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
    }
}
