/*
 * Click handler for one home tab: it jumps the fragment's view pager to the tab's page and, when
 * the tab's item has a non-empty tag, sends that tag as an event.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.doutian.CategoryPresenter;
import com.obvovan.doutian.stats.KanasLogger;
import com.velbeno.utility.TextUtils;

import java.util.List;

final class HomeTabClickListener implements View.OnClickListener {
  private final HomeFragment	.TabNavigator tabNavigator;
  private final int position;
  private final List<CategoryPresenter.CategoryItem> items;

  HomeTabClickListener(HomeFragment.TabNavigator tabNavigator, int position, List<CategoryPresenter.CategoryItem> items) {
    this.tabNavigator = tabNavigator;
    this.position = position;
    this.items = items;
  }

  @Override
  public void onClick(View v) {
    // false turns off the smooth scroll, so the page switches at once; position must be a valid
    // index into items, or the get calls below throw.
    tabNavigator.fragment.mViewpager.setCurrentItem(position, false);
    // log the tab switch only when the item has a log name
    if (!TextUtils.isEmpty(items.get(position).tag)) {
      KanasLogger.sendEvent(items.get(position).tag);
    }
  }
}
