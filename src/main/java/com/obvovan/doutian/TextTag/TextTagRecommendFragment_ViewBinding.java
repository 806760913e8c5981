/*
 * Looks up the fragment's detail RecyclerView by id in its root view and clears the field on
 * unbind; a second unbind throws.
 */
package com.obvovan.doutian.TextTag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class TextTagRecommendFragment_ViewBinding implements Unbinder {
  private TextTagRecommendFragment target;

  public TextTagRecommendFragment_ViewBinding(TextTagRecommendFragment target, View source) {
    this.target = target;

    // Throws, naming mDetailRecyclerView, if the layout lacks this id or holds another view type
    // there.
    target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TextTagRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRecyclerView = null;
  }
}
