/*
 * Links a more-row holder back to its adapter: each onMoreClick rebuilds the adapter's flat list
 * and refreshes every row, so a fold or expand becomes visible.
 */
package com.obvovan.doutian.detail.comment;

import com.obvovan.doutian.detail.comment.holder.MoreCommentHolder;

final class MoreClickRefresher implements MoreCommentHolder.OnMoreClickListener {
  private final CommentAdapter adapter;

  @Override
  public final void onMoreClick() {
    CommentAdapter adapter = this.adapter;
    adapter.rebuildList();
    adapter.notifyDataSetChanged();
  }

  MoreClickRefresher(CommentAdapter adapter) {
    this.adapter = adapter;
  }
}
