/*
 * ButterKnife binding for one draft row. The constructor fills the holder's title, time and image
 * fields from views found by id in the row, and unbind sets them back to null.
 */
package com.obvovan.doutian.graft;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class GraftListFragment$MyAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private GraftListFragment.MyAdapter.ItemViewHolder target;

  public GraftListFragment$MyAdapter$ItemViewHolder_ViewBinding(GraftListFragment.MyAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or has another type, and
    // names the field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
      target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
      target.mKwaiImageView = Utils.findRequiredViewAsType(source, R.id.draft_icon, "field 'mKwaiImageView'", KwaiImageView.class);
    }

  @Override
  public void unbind() {
    GraftListFragment.MyAdapter.ItemViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
      target.mTimeView = null;
      target.mKwaiImageView = null;
  }
}
