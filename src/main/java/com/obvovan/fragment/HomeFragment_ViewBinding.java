/*
 * Binds HomeFragment's five layout views to its fields and clears them again. Each lookup fails
 * with the field name in the message if the id is missing or, for the typed lookups, if the view
 * is of the wrong class. unbind clears its target reference and then nulls the fields, which
 * selectTab and getCurrentPosition in HomeFragment check for.
 */
package com.obvovan.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.menuButton = Utils.findRequiredView(source, R.id.menu_button, "field 'menuButton'");
    target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'toolBarLayout'", RelativeLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuButton = null;
    target.progressView = null;
    target.toolBarLayout = null;
    target.mMagicIndicator = null;
    target.mViewpager = null;
  }
}
