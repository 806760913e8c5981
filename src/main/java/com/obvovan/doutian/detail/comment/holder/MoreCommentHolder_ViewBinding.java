/*
 * ButterKnife binder for MoreCommentHolder: the constructor finds the more text view by id and
 * assigns it to the holder, and unbind clears it. A second unbind throws IllegalStateException.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class MoreCommentHolder_ViewBinding implements Unbinder {
  private MoreCommentHolder target;

  public MoreCommentHolder_ViewBinding(MoreCommentHolder target, View view) {
    this.target = target;

    target.mMoreTextView = Utils.findRequiredViewAsType(view, R.id.sub_comment_more,

        "field 'mMoreTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MoreCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreTextView = null;
  }
}
