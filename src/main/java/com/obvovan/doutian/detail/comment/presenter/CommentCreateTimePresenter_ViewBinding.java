/*
 * Binds CommentCreateTimePresenter's created view as a required TextView and clears it on unbind.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class CommentCreateTimePresenter_ViewBinding implements Unbinder {
  private CommentCreateTimePresenter target;

  public CommentCreateTimePresenter_ViewBinding(CommentCreateTimePresenter target, View source) {
    this.target = target;

    target.createView = Utils.findRequiredViewAsType(source, R.id.created, "field 'createView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentCreateTimePresenter target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createView = null;
  }
}
