/*
 * Finds the load-more row's TextView by id when the holder is built and drops that reference on
 * unbind.
 */
package com.obvovan.doutian.TextTag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class TextTagRecommendAdapter$ItemViewLoadMoreHolder_ViewBinding implements Unbinder {
  private TextTagRecommendAdapter.ItemViewLoadMoreHolder target;

  public TextTagRecommendAdapter$ItemViewLoadMoreHolder_ViewBinding(TextTagRecommendAdapter.ItemViewLoadMoreHolder target, View source) {
    this.target = target;

    // Fails with an exception naming mView if R.id.loadmore is missing or is not a TextView.
    target.mView = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'mView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextTagRecommendAdapter.ItemViewLoadMoreHolder target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
  }
}
