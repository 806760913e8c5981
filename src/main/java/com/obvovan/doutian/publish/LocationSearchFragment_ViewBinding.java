/*
 * Looks up the fragment's RecyclerView by id when binding, failing if it is missing or not a
 * RecyclerView, and clears the field again on unbind.
 */
package com.obvovan.doutian.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class LocationSearchFragment_ViewBinding implements Unbinder {
  private LocationSearchFragment target;

  public LocationSearchFragment_ViewBinding(LocationSearchFragment target, View source) {
    this.target = target;

    target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocationSearchFragment target = this.target;
    // A second unbind throws because the first dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRecyclerView = null;
  }
}
