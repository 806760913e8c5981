/*
 * Shows the like state and count for a comment and hides the like frame for comments that are
 * sending or have failed. Its views and click handler are wired by
 * CommentLikePresenter_ViewBinding, which must run before bind.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.velbeno.utility.DeviceUtils;

/**
 * Shows the like state and count. The frame is hidden for comments that are sending or failed.
 */
public class CommentLikePresenter extends CommentPresenter {

    @BindView(R.id.comment_like_frame)
    View mLikeFrame;

    @BindView(R.id.comment_like)
    ImageView mLikeView;

    @BindView(R.id.comment_like_count)
    TextView  mLikeCount;

    @BindView(R.id.name)
    View mNameView;

    private boolean likeVisible;

    @Override
    public final void bind(QComment comment, Context context, CommentActions actions) {
        // The return skips the like update, so a sending or failed comment never shows a stale
        // count.
        if (comment.getStatus() == QComment.STATUS_FAILED || comment.getStatus() == QComment.STATUS_SENDING) {
            this.mLikeFrame.setVisibility(View.GONE);
            return;
        }
        // When likeVisible is false, the frame's visibility is left untouched, so a frame hidden
        // by an earlier failed or sending comment stays hidden.
        if (this.likeVisible) {
            this.mLikeFrame.setVisibility(View.VISIBLE);
            this.mLikeView.setSelected(comment.mLiked);
            // The raw liked count is formatted before display.
            this.mLikeCount.setText(DeviceUtils.formatCount(comment.mLikedCount));
        }
    }

    @OnClick(R.id.comment_like_frame)
    void onLikeClick() {
    }

}
