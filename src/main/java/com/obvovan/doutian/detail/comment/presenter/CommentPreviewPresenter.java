/*
 * Toggles a preview view on each bind: visible for preview comments, gone for others unless
 * showDivider is set.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

public final class CommentPreviewPresenter extends CommentPresenter {
   private View view;

    public CommentPreviewPresenter(View v) {
       this. view = v;
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions callback) {
        View v;
        int w1;
        if ((comment.getEntity().mIsPreview)) {
            v = this.view;
            w1 = View.VISIBLE;
        } else {
            // With showDivider true on a non-preview comment, the view keeps whatever visibility
            // it had from its last bind.
            if (comment.showDivider()!=false) {
                return;
            } else {
                v = this.view;
                w1 = View.GONE;
            }
        }
        v.setVisibility(w1);
    }
}
