/*
 * ButterKnife binding that fills SharePlatformsFragment's three layout fields from the inflated
 * view and clears them on unbind; each lookup throws if the id is missing or is not a
 * LinearLayout.
 */
package com.obvovan.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class SharePlatformsFragment_ViewBinding implements Unbinder {
  private SharePlatformsFragment target;

  public SharePlatformsFragment_ViewBinding(SharePlatformsFragment target, View source) {
    this.target = target;

    target.mTopShareLayout = Utils.findRequiredViewAsType(source, R.id.top_share_layout, "field 'mTopShareLayout'", LinearLayout.class);
    target.mBottomShareLayout = Utils.findRequiredViewAsType(source, R.id.bottom_share_layout, "field 'mBottomShareLayout'", LinearLayout.class);
    target.mShareItemGridView = Utils.findRequiredViewAsType(source, R.id.share_item_grid_view, "field 'mShareItemGridView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SharePlatformsFragment target = this.target;
    // A second unbind throws because the first cleared target, so each bind allows exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopShareLayout = null;
    target.mBottomShareLayout = null;
    target.mShareItemGridView = null;
  }
}
