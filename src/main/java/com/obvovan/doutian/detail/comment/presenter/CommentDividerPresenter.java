/*
 * Shows, hides or re-anchors a comment row's divider view on each bind. Preview comments hide it.
 * Sub-comments keep their visibility but get a new bottom alignment. Top-level comments set its
 * visibility from showDivider.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;

public final class CommentDividerPresenter extends CommentPresenter {
    private View view;

    public CommentDividerPresenter(View itemView) {
        this.view = itemView;
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions callback) {
        boolean showDivider = comment.showDivider();
        View dvView;
        int gn;
        if ((comment.getEntity().mIsPreview)) {
            dvView = this.view;
            gn = View.GONE;
        } else {
            if (comment.isSub()) {
                RelativeLayout.LayoutParams dvLp = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
                int whichId = R.id.sub_comment_frame;
                // Example: a sub-comment with showDivider true and no expand/collapse control
                // aligns to horizontal_line; any other sub-comment aligns to sub_comment_frame.
                if ((showDivider) && (!comment.showExpandOrCollapse())) {
                    whichId = R.id.horizontal_line;
                }
                dvLp.addRule(RelativeLayout.ALIGN_BOTTOM, whichId);
                // Returning here skips setVisibility, so a sub-comment's divider keeps the
                // visibility from its previous bind.
                return;
            } else {
                dvView = this.view;
                // Top-level rows invert the flag: showDivider true hides this view, false shows
                // it.
                if (showDivider) {
                    gn = View.GONE;
                } else {
                    gn = View.VISIBLE;
                }
            }
        }
        dvView.setVisibility(gn);
    }
}
