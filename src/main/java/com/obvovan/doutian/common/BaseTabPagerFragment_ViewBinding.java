/*
 * ButterKnife binder for BaseTabPagerFragment. The constructor finds the four required views in
 * source by id and stores them in the fragment's fields, failing if one is missing or of the wrong
 * type. unbind clears those fields and its own target, so it can run only once, and a second call
 * throws IllegalStateException.
 */
package com.obvovan.doutian.common;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.KwaiActionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseTabPagerFragment_ViewBinding implements Unbinder {
  private BaseTabPagerFragment target;

  public BaseTabPagerFragment_ViewBinding(BaseTabPagerFragment target, View source) {
    this.target = target;

    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
  }

  @Override
  public void unbind() {
    BaseTabPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbar = null;
    target.viewpager = null;
    target.mMagicIndicator = null;
    target.mTitleRoot = null;
  }
}
