package com.obvovan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.q;
import android.support.v4.view.u;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.fragment.BaseLogFragment;

import java.util.List;

/**
 * 分页Fragment的适配类
 */
public final class TabFragmentAdapter extends u {
  private k fragmentManager;
  private q transaction;
  public BaseLogFragment primaryFragment;
  public List<? extends Fragment> fragments;

  /**
   * 创建适配类
   *
   * @param fragmentManager 支撑类
   * @param fragments       分页下的Fragments
   */
  public TabFragmentAdapter(k fragmentManager, List<? extends Fragment> fragments) {
    this.fragmentManager = fragmentManager;
    this.fragments = fragments;
  }

  @Override
  public Object a(ViewGroup container, int position) {
    final String name = "android:switcher:" + container.getId() + ":" + position;
    final Fragment fragment = fragments.get(position);
    if (transaction == null) {
      transaction = fragmentManager.a();
    }
    if (fragmentManager.a(name) != null
        && fragmentManager.a(name) == fragment) {
      transaction.c(fragment);
    } else {
      transaction.a(container.getId(), fragment, name);
    }
    return fragment;
  }

  @Override
  public int b() {
    return fragments.size();
  }

  @Override
  public boolean a(View view, Object object) {
    return ((Fragment) object).P == view;
  }

  @Override
  public void a(ViewGroup container, int position, Object object) {
    final Fragment fragment = (Fragment) object;
    if (transaction == null) {
      transaction = fragmentManager.a();
    }
    transaction.b(fragment);
  }

  @Override
  public void a() {
    if (transaction != null) {
      transaction.e();
      transaction = null;
      try {
        fragmentManager.b();
      } catch (IllegalStateException ise) {
        com.google.a.a.a.a.a.a_2.a(ise);
      }
    }
  }

  @Override
  public void b(ViewGroup container, int position, Object object) {
    this.primaryFragment = (BaseLogFragment) object;
    super.b(container, position, object);
  }

  @Override
  public int c() {
    return -2;
  }
}
