/*
 * Finds the title row's TextView by id when the holder is built and drops that reference on
 * unbind.
 */
package com.obvovan.doutian.TextTag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class TextTagRecommendAdapter$ItemViewTitleHolder_ViewBinding implements Unbinder {
  private TextTagRecommendAdapter.ItemViewTitleHolder target;

  public TextTagRecommendAdapter$ItemViewTitleHolder_ViewBinding(TextTagRecommendAdapter.ItemViewTitleHolder target, View source) {
    this.target = target;

    // Fails with an exception naming mTitleView if R.id.title is missing or is not a TextView.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    TextTagRecommendAdapter.ItemViewTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call throw.
    this.target = null;

    target.mTitleView = null;
  }
}
