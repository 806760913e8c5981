/*
 * Binds OneKeyLoginFragment's views and click handlers from an inflated layout in the constructor
 * and releases them in unbind. Each lookup throws if its view is missing, and the message names
 * the field or method involved. Click handlers are debounced and call the fragment's close and
 * onOnekeyLogin methods. The binding keeps its own references to the two clickable views so unbind
 * can detach their listeners.
 */
package com.obvovan.doutian.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class OneKeyLoginFragment_ViewBinding implements Unbinder {
  private OneKeyLoginFragment target;

  private View closeButtonView;

  private View loginButtonView;

  public OneKeyLoginFragment_ViewBinding(final OneKeyLoginFragment target, View source) {
    this.target = target;

    View view;
    target.mUserAvaterView = Utils.findRequiredViewAsType(source, R.id.user_avatar_view, "field 'mUserAvaterView'", KwaiImageView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
    target.thirdLoginLayout = Utils.findRequiredViewAsType(source, R.id.third_login_layout, "field 'thirdLoginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'close'");
    target.closeButton = view;
    closeButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    // The login button has no fragment field; only its listener is bound and tracked here.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onOnekeyLogin'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOnekeyLogin();
      }
    });
  }

  @Override
  public void unbind() {
    OneKeyLoginFragment target = this.target;
    // A second unbind call fails at once, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvaterView = null;
    target.mTips = null;
    target.thirdLoginLayout = null;
    target.closeButton = null;

    // Clearing the listeners stops the views from holding the fragment through them.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
