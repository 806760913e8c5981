/*
 * Binds CommentContentPresenter's views: the main comment view is required and the single-line
 * preview view is optional. unbind clears both fields.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.view.EmojiTextView;
import com.lsjwzh.widget.text.FastTextView;

public class CommentContentPresenter_ViewBinding implements Unbinder {
  private CommentContentPresenter target;

  public CommentContentPresenter_ViewBinding(CommentContentPresenter target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mContentView'", FastTextView.class);
    // An optional lookup leaves the field null when the layout has no comment_single_line view,
    // which is why bind null-checks mSinglelineView.
    target.mSinglelineView = Utils.findOptionalViewAsType(source, R.id.comment_single_line, "field 'mSinglelineView'", EmojiTextView.class);
  }

  @Override
  public void unbind() {
    CommentContentPresenter target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mSinglelineView = null;
  }
}
