/*
 * Wraps wrappedAdapter, putting header rows before its items and footer rows after them. Headers
 * and footers come from headerAdapter or footerAdapter when set, otherwise from a SparseViewStore
 * of ready-made views. With H headers and N items, positions 0..H-1 are headers, H..H+N-1 wrapped
 * items, the rest footers. getItemViewType shifts header types by -1024 and footer types by -2048
 * and records the largest of each, which onCreateViewHolder needs to route a type back, so each
 * type must pass through getItemViewType first. Any change reported by a registered child adapter
 * becomes a full refresh.
 */
package com.obvovan.doutian.search.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public final class HeaderFooterAdapter extends RecyclerView.Adapter {

  /**
   * Must be set before any count, type or bind call, since all of them dereference it.
   */
  public RecyclerView.Adapter wrappedAdapter;

  /**
   * Start at MIN_VALUE so no type falls in the header or footer range until getItemViewType has
   * produced one.
   */
  private int maxHeaderViewType = Integer.MIN_VALUE;
  private int maxFooterViewType = Integer.MIN_VALUE;

  private boolean useStaggeredLayout;

  private RecyclerView.Adapter headerAdapter;
  private RecyclerView.Adapter footerAdapter;

  /**
   * Every change, whatever its range, becomes notifyDataSetChanged here, so ranged positions from
   * a child adapter never need the header offset added.
   */
  private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      HeaderFooterAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      HeaderFooterAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      HeaderFooterAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      HeaderFooterAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      HeaderFooterAdapter.this.notifyDataSetChanged();
    }
  };

  private SparseViewStore headerViewStore = new SparseViewStore();
  private SparseViewStore footerViewStore = new SparseViewStore();

  // 头部 view type 偏移 -1024，尾部 view type 偏移 -2048
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Header types run from -1024 up to maxHeaderViewType and footer types from -2048 up to
    // maxFooterViewType, so wrapped types must stay outside these ranges. E.g. a header stored
    // under key 3 has type -1021; adding 1024 recovers key 3.
    if (viewType >= -1024 && viewType <= this.maxHeaderViewType) {
      return this.headerAdapter == null ? this.wrapView(this.headerViewStore.getView(viewType + 1024)) : this.headerAdapter.onCreateViewHolder(parent, viewType + 1024);
    } else if (viewType >= -2048 && viewType <= this.maxFooterViewType) {
      return this.footerAdapter == null ? this.wrapView(this.footerViewStore.getView(viewType + 2048)) : this.footerAdapter.onCreateViewHolder(parent, viewType + 2048);
    } else {
      return this.wrappedAdapter.onCreateViewHolder(parent, viewType);
    }
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Store-based headers and footers match no branch and are not bound, since their views are
    // already built. E.g. with 2 headers and 5 items, position 3 binds wrapped item 1 and position
    // 8 binds footer 1.
    if (position >= this.getHeaderCount() && position < this.getHeaderCount() + this.wrappedAdapter.getItemCount()) {
      this.wrappedAdapter.onBindViewHolder(holder, position - this.getHeaderCount());
    } else if (position < this.getHeaderCount() && this.headerAdapter != null) {
      this.headerAdapter.onBindViewHolder(holder, position);
    } else if (position >= this.getHeaderCount() + this.wrappedAdapter.getItemCount() && this.footerAdapter != null) {
      this.footerAdapter.onBindViewHolder(holder, position - this.getHeaderCount() - this.wrappedAdapter.getItemCount());
    }

  }

  public int getItemViewType(int position) {
    int type;
    if (this.isHeaderPosition(position)) {
      // Header positions start at 0, so the raw position indexes the header source directly.
      type = this.headerAdapter != null ? this.headerAdapter.getItemViewType(position) : this.headerViewStore.getViewType(position);
      type -= 1024;
      this.maxHeaderViewType = Math.max(type, this.maxHeaderViewType);
    } else if (this.isFooterPosition(position)) {
      // E.g. with 2 headers and 5 items, position 7 becomes footer 0.
      int newPosition = position - this.wrappedAdapter.getItemCount() - this.getHeaderCount();
      type = this.footerAdapter != null ? this.footerAdapter.getItemViewType(newPosition) : this.footerViewStore.getViewType(newPosition);
      type -= 2048;
      this.maxFooterViewType = Math.max(type, this.maxFooterViewType);
    } else {
      type = this.wrappedAdapter.getItemViewType(position - this.getHeaderCount());
    }

    return type;
  }

  public int getItemCount() {
    return this.getFooterCount() + this.getHeaderCount() + this.wrappedAdapter.getItemCount();
  }

  public int getHeaderCount() {
    // A header adapter, when set, decides the count, and the store's views are then ignored.
    return this.headerAdapter != null ? this.headerAdapter.getItemCount() : this.headerViewStore.views.size();
  }

  public int getFooterCount() {
    return this.footerAdapter != null ? this.footerAdapter.getItemCount() : this.footerViewStore.views.size();
  }

  public boolean isHeaderPosition(int position) {
    return position < this.getHeaderCount();
  }

  public boolean isFooterPosition(int position) {
    return position >= this.getHeaderCount() + this.wrappedAdapter.getItemCount();
  }

  private RecyclerView.ViewHolder wrapView(View view) {
    // Replaces any layout params the view had; width fills the parent and height wraps content.
    if (this.useStaggeredLayout) {
      // Full span stretches the header or footer
      // across every staggered column.
      StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setFullSpan(true);
      view.setLayoutParams(params);
    } else {
      view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.registerAdapterDataObserver(observer);
  }

  @Override
  public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (this.wrappedAdapter.hasObservers()) {
      this.wrappedAdapter.unregisterAdapterDataObserver(this.dataObserver);
    }

    // Registered on attach and unregistered on detach, so child changes reach the RecyclerView
    // only while attached.
    this.wrappedAdapter.registerAdapterDataObserver(this.dataObserver);
    this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    if (this.headerAdapter != null) {
      this.headerAdapter.onAttachedToRecyclerView(recyclerView);
      this.headerAdapter.unregisterAdapterDataObserver(this.dataObserver);
      this.headerAdapter.registerAdapterDataObserver(this.dataObserver);
    }

    if (this.footerAdapter != null) {
      this.footerAdapter.onAttachedToRecyclerView(recyclerView);
      this.footerAdapter.unregisterAdapterDataObserver(this.dataObserver);
      this.footerAdapter.registerAdapterDataObserver(this.dataObserver);
    }

  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    if (this.wrappedAdapter.hasObservers()) {
      this.wrappedAdapter.unregisterAdapterDataObserver(this.dataObserver);
    }

    this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    if (this.headerAdapter != null) {
      this.headerAdapter.onDetachedFromRecyclerView(recyclerView);
      this.headerAdapter.unregisterAdapterDataObserver(this.dataObserver);
    }

    if (this.footerAdapter != null) {
      this.footerAdapter.onDetachedFromRecyclerView(recyclerView);
      this.footerAdapter.unregisterAdapterDataObserver(this.dataObserver);
    }

  }

  /**
   * Views are keyed by view type. SparseArray keeps keys ascending, so position i maps to the i-th
   * smallest key: keys {2, 5} give type 5 at position 1.
   */
  final static class SparseViewStore {
    SparseArray<View> views = new SparseArray<View>();

    SparseViewStore() {
    }

    final int getViewType(int position) {
      return position >= 0 && position < this.views.size() ? this.views.keyAt(position) : -1;
    }

    final View getView(int viewType) {
      return this.views.get(viewType);
    }
  }
}
