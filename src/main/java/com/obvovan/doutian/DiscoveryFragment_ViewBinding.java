/*
 * Connects a DiscoveryFragment to its layout. The constructor looks up the tool bar, the indicator
 * and the pager by id and stores them on the fragment, failing if any is missing or of the wrong
 * type. unbind clears those fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.obvovan.doutian;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.velbeno.widget.viewpager.DisableScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
    this.target = target;

    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'toolBarLayout'", RelativeLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", DisableScrollViewPager.class);
  }

  @Override
  public void unbind() {
    DiscoveryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as used, which the null check above
    // relies on.
    this.target = null;

    target.toolBarLayout = null;
    target.mMagicIndicator = null;
    target.mViewpager = null;
  }
}
