/*
 * Base adapter whose rows are its own items list; subclasses create and bind the holders.
 */
package com.obvovan.doutian.search.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  public final List<T> items = new ArrayList<>();

  /**
   * Copies the given elements in and rejects null; it sends no change notification, so observers
   * learn of it only if the caller notifies.
   */
  public final void setItems(List<T> list) {
    if (list == null) {
      throw new IllegalArgumentException("can not set null list");
    }
    items.clear();
    items.addAll(list);
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  public final T getItem(int pos) {
    if (pos < 0 || pos >= items.size()) {
      return null;
    }
    return items.get(pos);
  }

}
