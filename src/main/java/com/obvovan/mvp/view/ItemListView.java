/*
 * Generic list screen contract: show items, show an empty state, signal that loading finished.
 */
package com.obvovan.mvp.view;

import java.util.List;

public interface ItemListView<T> extends BaseView {
  void showItems(List<T> feeds);

  void showEmpty();

  void onLoadComplete();
}
