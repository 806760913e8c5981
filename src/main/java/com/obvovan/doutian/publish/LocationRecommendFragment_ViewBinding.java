package com.obvovan.doutian.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

/**
 * Binds the recycler view; throws if the layout has no detail_recycler_view. unbind() clears the
 * field and throws if called a second time.
 */
public class LocationRecommendFragment_ViewBinding implements Unbinder {
  private LocationRecommendFragment target;

  public LocationRecommendFragment_ViewBinding(LocationRecommendFragment target, View source) {
    this.target = target;

    target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocationRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRecyclerView = null;
  }
}
