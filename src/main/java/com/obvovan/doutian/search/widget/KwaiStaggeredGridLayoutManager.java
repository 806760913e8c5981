/*
 * A StaggeredGridLayoutManager that swallows exceptions thrown by its parent during scrolling,
 * layout and scroll-state changes. Scrolling catches any Exception and reports 0 pixels consumed.
 * Layout catches only IndexOutOfBoundsException, so other failures still propagate. Scroll-state
 * changes catch any Exception.
 */
package com.obvovan.doutian.search.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

// 忽略 StaggeredGridLayoutManager 内部抛出的异常
public class KwaiStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

  public KwaiStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public KwaiStaggeredGridLayoutManager(int spanCount, int orientation) {
    super(spanCount, orientation);
  }

  @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      return super.scrollVerticallyBy(dy, recycler, state);
    } catch (Exception exp) {
      return 0;
    }
  }

  @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException ie) {
    }
  }

  @Override public void onScrollStateChanged(int state) {
    try {
      super.onScrollStateChanged(state);
    } catch (Exception exp) {
    }
  }
}
