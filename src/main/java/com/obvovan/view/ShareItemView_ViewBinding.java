/*
 * Binds ShareItemView's icon view and its CustomTextView name view from a source view, throwing if
 * either is missing or the name view has the wrong type. unbind nulls both fields, and a second
 * call throws IllegalStateException.
 */
package com.obvovan.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class ShareItemView_ViewBinding implements Unbinder {
  private ShareItemView target;

  public ShareItemView_ViewBinding(ShareItemView target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ShareItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
  }
}
