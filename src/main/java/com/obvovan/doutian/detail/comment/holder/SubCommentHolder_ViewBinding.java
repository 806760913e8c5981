/*
 * ButterKnife binder for SubCommentHolder. The constructor finds the avatar, send-failure marker,
 * divider, vertical line and reply frame views by id and stores them in the holder, and unbind
 * nulls all five. A second unbind throws IllegalStateException because the target reference is
 * cleared on the first call.
 */
package com.obvovan.doutian.detail.comment.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class SubCommentHolder_ViewBinding implements Unbinder {
  private SubCommentHolder target;

  public SubCommentHolder_ViewBinding(SubCommentHolder target, View view) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'mAvatar'",

        KwaiImageView.class);
    target.mSendFailImg = Utils.findRequiredView(view, R.id.send_fail_img, "field 'mSendFailImg'");
    target.mCommentDivider = Utils.findRequiredView(view, R.id.comment_divider, "field 'mCommentDivider'");
    target.mVerticalLine = Utils.findRequiredView(view, R.id.vertical_line, "field 'mVerticalLine'");
    target.mSubCommentFrame = Utils.findRequiredView(view, R.id.sub_comment_frame, "field 'mSubCommentFrame'");
  }

  @Override
  public void unbind() {
    SubCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mSendFailImg = null;
    target.mCommentDivider = null;
    target.mVerticalLine = null;
    target.mSubCommentFrame = null;
  }
}
