/*
 * Binds the tag row holder's five view fields to their views by id inside the row, and clears them
 * again on unbind, as ButterKnife's Unbinder contract expects.
 */
package com.obvovan.doutian.TextTag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class ItemViewTagHolder_ViewBinding implements Unbinder {
  private ItemViewTagHolder target;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type, naming the
   * field in the message.
   */
  public ItemViewTagHolder_ViewBinding(ItemViewTagHolder target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameView'", TextView.class);
    target.mSubName = Utils.findRequiredViewAsType(source, R.id.sub_name_tv, "field 'mSubName'", TextView.class);
    target.mIamge = Utils.findRequiredViewAsType(source, R.id.image, "field 'mIamge'", ImageView.class);
    target.mCreateView = Utils.findRequiredView(source, R.id.create, "field 'mCreateView'");
    target.mNewTagBottomFill = Utils.findRequiredView(source, R.id.new_tag_bottom_fill, "field 'mNewTagBottomFill'");
  }

  @Override
  public void unbind() {
    ItemViewTagHolder target = this.target;
    // A second unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mSubName = null;
    target.mIamge = null;
    target.mCreateView = null;
    target.mNewTagBottomFill = null;
  }
}
