/*
 * Generated ButterKnife binding for LocationRecommendAdapter.ItemViewHolder. The constructor finds
 * the title, address and check-mark views in one list_item_location row and stores them on the
 * holder, and unbind clears them again. The row must contain name_tv, address_tv and checked_iv,
 * and unbind may run only once before it throws IllegalStateException.
 */
package com.obvovan.doutian.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class LocationRecommendAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LocationRecommendAdapter.ItemViewHolder target;

  public LocationRecommendAdapter$ItemViewHolder_ViewBinding(LocationRecommendAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mTitleView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressView'", TextView.class);
    target.mCheckedView = Utils.findRequiredViewAsType(source, R.id.checked_iv, "field 'mCheckedView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationRecommendAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail fast with IllegalStateException.
    this.target = null;

    target.mTitleView = null;
    target.mAddressView = null;
    target.mCheckedView = null;
  }
}
