/*
 * Binds the profile fragment's empty-state and login views from a source view, on top of the base
 * tab-pager bindings. The constructor lets the parent bind first, then fills the fragment's fields
 * and sends taps on the login text to onLoginClick(). unbind() clears these fields and the login
 * listener before calling the parent's unbind(), and it throws if called a second time.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.common.BaseTabPagerFragment_ViewBinding;
import com.obvovan.view.CustomTextView;

public class ProfileFragment_ViewBinding extends BaseTabPagerFragment_ViewBinding {
  private ProfileFragment target;

  private View loginRefreshTextView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    // The parent binds its own views first, so base-class fields are already set when this class's
    // lookups run.
    super(target, source);

    this.target = target;

    View view;
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", CustomTextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImage'", ImageView.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.refresh_button, "field 'mRefreshButton'", LinearLayout.class);
    target.mLoginSuccessView = Utils.findRequiredView(source, R.id.login_success_show, "field 'mLoginSuccessView'");
    target.mRefreshText = Utils.findRequiredViewAsType(source, R.id.refresh_text, "field 'mRefreshText'", TextView.class);
    target.mTopFollow = Utils.findRequiredView(source, R.id.follow_button_title, "field 'mTopFollow'");
    // login_refresh_text is both a field and a click target, so it is stored in
    // loginRefreshTextView for unbind() to detach.
    view = Utils.findRequiredView(source, R.id.login_refresh_text, "field 'mLoginRefreshText' and method 'onLoginClick'");
    target.mLoginRefreshText = Utils.castView(view, R.id.login_refresh_text, "field 'mLoginRefreshText'", TextView.class);
    loginRefreshTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyTextView = null;
    target.emptyLayout = null;
    target.emptyImage = null;
    target.mRefreshButton = null;
    target.mLoginSuccessView = null;
    target.mRefreshText = null;
    target.mTopFollow = null;
    target.mLoginRefreshText = null;

    loginRefreshTextView.setOnClickListener(null);
    loginRefreshTextView = null;

    // Parent cleanup runs last, after the check above has already rejected a repeated unbind().
    super.unbind();
  }
}
