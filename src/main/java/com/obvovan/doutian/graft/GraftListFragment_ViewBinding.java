/*
 * ButterKnife binding for GraftListFragment: it fills the recycler view and action bar from the
 * inflated root, and unbind sets them to null. The fragment creates it in onCreateView and unbinds
 * it in onDestroyView.
 */
package com.obvovan.doutian.graft;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.KwaiActionBar;

public class GraftListFragment_ViewBinding implements Unbinder {
  private GraftListFragment target;

  public GraftListFragment_ViewBinding(GraftListFragment target, View source) {
    this.target = target;

    target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
      target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
    }

  @Override
  public void unbind() {
    GraftListFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRecyclerView = null;
      target.mTitleRoot = null;
    }
}
