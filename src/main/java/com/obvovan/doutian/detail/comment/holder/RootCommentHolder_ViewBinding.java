/*
 * ButterKnife binder for RootCommentHolder. The constructor finds the avatar, send-failure marker,
 * item container, divider and vertical line views by id, requiring each one, and assigns them to
 * the holder's fields. unbind sets all five back to null. Calling unbind twice throws
 * IllegalStateException because the target is cleared on the first call.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class RootCommentHolder_ViewBinding implements Unbinder {
  private RootCommentHolder target;

  public RootCommentHolder_ViewBinding(RootCommentHolder target, View view) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'mAvatar'",

        KwaiImageView.class);
    target.mSendFailImg = Utils.findRequiredView(view, R.id.send_fail_img, "field 'mSendFailImg'");
    target.mCommentItemContainer = Utils.findRequiredView(view, R.id.comment_item_container,

        "field 'mCommentItemContainer'");
    target.mCommentDivider = Utils.findRequiredView(view, R.id.comment_divider, "field 'mCommentDivider'");
    target.mVerticalLine = Utils.findRequiredView(view, R.id.vertical_line, "field 'mVerticalLine'");
  }

  @Override
  public void unbind() {
    RootCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mSendFailImg = null;
    target.mCommentItemContainer = null;
    target.mCommentDivider = null;
    target.mVerticalLine = null;
  }
}
