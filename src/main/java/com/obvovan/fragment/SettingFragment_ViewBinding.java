/*
 * ButterKnife binding for SettingFragment: the constructor looks up six required views in the
 * inflated layout, stores them in the fragment's fields and attaches debounced click handlers that
 * call logoutClick and goGraft. unbind clears those fields and handlers. SettingFragment binds in
 * onCreateView and unbinds in onDestroyView, so each binding instance serves one view.
 */
package com.obvovan.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.view.SettingItemView;
import com.obvovan.widget.KwaiActionBar;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View logoutView;
  private View graftView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
    target.mClearCacheView = Utils.findRequiredViewAsType(source, R.id.clear_cache_view, "field 'mClearCacheView'", SettingItemView.class);
    target.mAppAboutUsView = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'mAppAboutUsView'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogoutView' and method 'logoutClick'");
    target.mLogoutView = Utils.castView(view, R.id.logout, "field 'mLogoutView'", SettingItemView.class);
    logoutView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly on another debounced click,
    // so a fast double tap runs logoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.graft, "field 'mGraftView' and method 'goGraft'");
    target.mGraftView = Utils.castView(view, R.id.graft, "field 'mGraftView'", SettingItemView.class);
    graftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGraft();
      }
    });
    target.mFeedbackView = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'mFeedbackView'", SettingItemView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleRoot = null;
    target.mClearCacheView = null;
    target.mAppAboutUsView = null;
    target.mLogoutView = null;
    target.mGraftView = null;
    target.mFeedbackView = null;

    // Keeping the view references lets unbind remove the click handlers, which hold the fragment.
    logoutView.setOnClickListener(null);
    logoutView = null;
    graftView.setOnClickListener(null);
    graftView = null;
  }
}
