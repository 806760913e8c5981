/*
 * Pages fragments by showing and hiding them instead of destroying them. instantiateItem and
 * destroyItem queue show, add and hide operations on one shared transaction, which finishUpdate
 * commits and executes at the end of each pager update. setPrimaryItem records the current page's
 * fragment. Because getItemPosition returns POSITION_NONE, every page goes through destroyItem and
 * instantiateItem again after notifyDataSetChanged.
 */
package com.obvovan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.fragment.BaseLogFragment;

import java.util.List;

/**
 * 分页Fragment的适配类
 */
public final class TabFragmentAdapter extends PagerAdapter {
  private FragmentManager fragmentManager;
  private FragmentTransaction transaction;
  public BaseLogFragment primaryFragment;
  public List<? extends Fragment> fragments;

  /**
   * 创建适配类
   *
   * @param fragmentManager 支撑类
   * @param fragments       分页下的Fragments
   */
  public TabFragmentAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
    this.fragmentManager = fragmentManager;
    this.fragments = fragments;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The tag takes the form "android:switcher:<container id>:<position>", so container 7 at
    // position 2 gets "android:switcher:7:2". A fragment already added under that tag is only
    // shown again.
    final String name = "android:switcher:" + container.getId() + ":" + position;
    final Fragment fragment = fragments.get(position);
    if (transaction == null) {
      transaction = fragmentManager.beginTransaction();
    }
    if (fragmentManager.findFragmentByTag(name) != null
        && fragmentManager.findFragmentByTag(name) == fragment) {
      transaction.show(fragment);
    } else {
      transaction.add(container.getId(), fragment, name);
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    final Fragment fragment = (Fragment) object;
    if (transaction == null) {
      transaction = fragmentManager.beginTransaction();
    }
    // Hiding keeps the fragment attached, so its state and view survive until the page comes back.
    transaction.hide(fragment);
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (transaction != null) {
      // Committing with state loss allowed avoids the exception thrown after state is saved.
      // Running pending transactions right away gives newly added fragments their views before
      // isViewFromObject compares them.
      transaction.commitAllowingStateLoss();
      transaction = null;
      try {
        fragmentManager.executePendingTransactions();
      } catch (IllegalStateException ise) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ise);
      }
    }
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // Every fragment must be a BaseLogFragment, because the primary page is cast to that type.
    this.primaryFragment = (BaseLogFragment) object;
    super.setPrimaryItem(container, position, object);
  }

  @Override
  public int getItemPosition(Object object) {
    return -2;
  }
}
