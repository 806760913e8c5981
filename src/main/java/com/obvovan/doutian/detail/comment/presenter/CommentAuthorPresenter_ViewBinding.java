/*
 * Binds CommentAuthorPresenter's name field by looking up the required view in the source tree,
 * and clears it again in unbind.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.lsjwzh.widget.text.FastTextView;

public class CommentAuthorPresenter_ViewBinding implements Unbinder {
  private CommentAuthorPresenter target;

  public CommentAuthorPresenter_ViewBinding(CommentAuthorPresenter target, View source) {
    this.target = target;

    // A required lookup fails when id name is missing or is not a FastTextView.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", FastTextView.class);
  }

  @Override
  public void unbind() {
    CommentAuthorPresenter target = this.target;
    // A second call to unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
  }
}
