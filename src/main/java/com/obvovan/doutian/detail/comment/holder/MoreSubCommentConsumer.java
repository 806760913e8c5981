/*
 * Takes one page of replies loaded for a "more replies" row and merges it into the thread. Each
 * reply is attached to the parent of the row's comment, and the page is appended to that parent's
 * sub-comment list together with its paging cursor. When the cursor shows there are no further
 * pages, the parent is marked so its replies can collapse. Finally the holder's click listener is
 * told, and the holder is rebound with the parent comment.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.text.TextUtils;

import com.obvovan.doutian.entity.QComment;
import com.obvovan.doutian.entity.QSubComment;
import com.obvovan.doutian.model.response.CommentResponse;
import com.obvovan.retrofit.tools.ApiTools;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class MoreSubCommentConsumer
        implements Consumer {

    private final MoreCommentHolder holder;

    private final QComment            comment;

    @Override
    public final void accept(Object obj) {
        MoreCommentHolder localHolder = this.holder;
        QComment item = this.comment;

        // The cast is unchecked, so emitting anything other than a CommentResponse throws
        // ClassCastException.
        CommentResponse response = (CommentResponse) obj;
        List<QComment> subComments = response.mSubComments;
        String          cursor      = response.mCursor;

        // A null or empty page returns before the cursor is stored, so the old cursor stays and
        // the holder is not rebound.
        if (subComments == null || subComments.size() == 0) return;
        // The row comment must have a parent with a non-null mSubComment, or the lines below
        // throw.
        QComment        parentComment = item.mParent;
        QSubComment     subComment    = parentComment.mSubComment;
        for (QComment comment : subComments) {
            // Each reply is linked to the thread's top comment rather than to the row comment, and
            // is flagged to animate in.
            comment.mParent = parentComment;
            comment.getEntity().mDoAnim = true;
        }

        // The list is created lazily so that addAll has a target on the first page.
        if (subComment.mComments == null) {
            subComment.mComments = new ArrayList<QComment>();
        }
        subComment.addAll(subComments);
        subComment.mCursor = cursor;
        // no further pages: mark the sub list as complete so it can be collapsed
        if (TextUtils.equals(cursor, "more_cursor_total") || !ApiTools.hasMore(cursor)) {
            parentComment.getEntity().mShowCollapseSub = true;
            // Replacing the cursor with the sentinel lets later checks recognise the list as
            // complete, even when the server cursor was just exhausted.
            parentComment.mSubComment.mCursor = "more_cursor_total";
        }
        if (localHolder.clickListener != null) {
            localHolder.clickListener.onMoreClick();
        }
        // The holder is rebound last, after the list, the cursor and the collapse flag are all
        // updated.
        localHolder.bindComment(parentComment);
    }

    MoreSubCommentConsumer(MoreCommentHolder moreCommentHolder, QComment qComment) {
        this.holder = moreCommentHolder;
        this.comment = qComment;
    }
}
