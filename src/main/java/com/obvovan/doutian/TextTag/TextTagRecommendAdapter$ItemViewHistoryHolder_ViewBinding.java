/*
 * Attaches the history holder's nested RecyclerView and delete view, found by id inside the row,
 * and clears both references on unbind.
 */
package com.obvovan.doutian.TextTag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class TextTagRecommendAdapter$ItemViewHistoryHolder_ViewBinding implements Unbinder {
  private TextTagRecommendAdapter.ItemViewHistoryHolder target;

  public TextTagRecommendAdapter$ItemViewHistoryHolder_ViewBinding(TextTagRecommendAdapter.ItemViewHistoryHolder target, View source) {
    this.target = target;

    // Throws if history_list is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind() {
    TextTagRecommendAdapter.ItemViewHistoryHolder target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDelete = null;
  }
}
