/*
 * Handles a click on a more/collapse row in one of three ways, picked from the parent root's
 * state. If the row shows collapse, it folds the parent's replies, has the holder's listener
 * rebuild the list and rebinds the row to the expand label. If the parent's reply cursor is
 * "more_cursor_total", it expands the loaded replies and switches the row to collapse. Otherwise
 * it requests the next ten replies with that cursor, keeps the observable and subscription on the
 * holder and hands results to MoreSubCommentConsumer.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.text.TextUtils;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.entity.QComment;
import com.velbeno.retrofit.function.ResponseMapper;

// 点击加载更多评论
public final class MoreCommentClickListener implements View.OnClickListener {
  private final MoreCommentHolder holder;
  private final QComment comment;

  @Override
  public final void onClick(View v) {
    MoreCommentHolder moreCommentHolder = holder;
    QComment entity = comment;
    if (entity.mParent.getEntity().mShowCollapseSub) {
      QComment parent = entity.mParent;
      boolean isHot = parent.mIsHot;
      if (isHot) {
        boolean hasSub = parent.hasSub();
        if (hasSub) {
          parent.getEntity().mIsHotExpanded = false;
          // For a hot root with replies, the count is reset to the loaded size and the expanded
          // flag cleared, so the next rebuild can show the hot count row again.
          parent.mSubCommentCount = parent.mSubComment.mComments.size();
          parent.mSubComment.hideAllComment();
        } else {
          parent.mSubComment.collapse();
        }
      } else {
        parent.mSubComment.collapse();
      }

      if (moreCommentHolder.clickListener != null) {
        moreCommentHolder.clickListener.onMoreClick();
      }
      // Cleared after the refresh and before rebinding, so the label changes to the expand text.
      parent.getEntity().mShowCollapseSub = false;
      moreCommentHolder.bindComment(parent);
      return;
    }
    boolean isTotal = TextUtils
        .equals(entity.mParent.mSubComment.mCursor, "more_cursor_total");
    if (isTotal) {
      QComment parent = entity.mParent;
      parent.mSubComment.expand();

      if (moreCommentHolder.clickListener != null) {
        moreCommentHolder.clickListener.onMoreClick();
      }
      parent.getEntity().mShowCollapseSub = true;
      moreCommentHolder.bindComment(parent);
      return;
    } else {
      moreCommentHolder.loadObservable = DoutianApp.getApiService()
          .commentSubList(moreCommentHolder.note.getNoteId(), entity.mParent.getId(),
              entity.mParent.mSubComment.mCursor, 10).map(new ResponseMapper<>());
      moreCommentHolder.disposable = moreCommentHolder.loadObservable
          .subscribe(new MoreSubCommentConsumer(moreCommentHolder, entity), MoreCommentHolder::logError);
    }
  }

  public MoreCommentClickListener(MoreCommentHolder holder, QComment comment) {
    this.holder = holder;
    this.comment = comment;
  }
}
