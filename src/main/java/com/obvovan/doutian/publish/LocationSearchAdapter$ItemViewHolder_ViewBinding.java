/*
 * Binds an ItemViewHolder's title, address and check-mark views from its item view, looking each
 * one up by id and failing if any is missing or of the wrong type; unbind clears those fields
 * again so the holder stops holding them.
 */
package com.obvovan.doutian.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class LocationSearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LocationSearchAdapter.ItemViewHolder target;

  public LocationSearchAdapter$ItemViewHolder_ViewBinding(LocationSearchAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mTitleView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressView'", TextView.class);
    target.mCheckedView = Utils.findRequiredViewAsType(source, R.id.checked_iv, "field 'mCheckedView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationSearchAdapter.ItemViewHolder target = this.target;
    // Unbinding twice throws, since the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mAddressView = null;
    target.mCheckedView = null;
  }
}
