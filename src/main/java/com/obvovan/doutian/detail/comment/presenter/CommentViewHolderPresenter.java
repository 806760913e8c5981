/*
 * Wires a row's item view so that clicking it performs a click on a separate target view.
 * ButterKnife.bind runs against the item view once, in the constructor.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

public final class CommentViewHolderPresenter extends CommentPresenter {
    private View itemView;
    View clickTarget;

    public CommentViewHolderPresenter(View itemView, View clickTarget) {
        this.itemView = itemView;
        this.clickTarget = clickTarget;
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions callback) {
        if (this.itemView != null) {
            // Each bind replaces the item view's click listener; clickTarget is read when the
            // click happens, and a null target makes the click do nothing.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickTarget != null) {
                        clickTarget.performClick();
                    }
                }
            });
        }
    }
}
