/*
 * Binds LoginPlatformsFragment's platform layout and routes close-button clicks to
 * onStopRecordBtnClick, then undoes both in unbind. The close button is kept in closeButtonView so
 * unbind can remove its listener; a second unbind throws because target is cleared first.
 */
package com.obvovan.doutian.login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class LoginPlatformsFragment_ViewBinding implements Unbinder {
  private LoginPlatformsFragment target;

  private View closeButtonView;

  public LoginPlatformsFragment_ViewBinding(final LoginPlatformsFragment target, View source) {
    this.target = target;

    View view;
    target.thirdLoginLayout = Utils.findRequiredViewAsType(source, R.id.third_login_layout, "field 'thirdLoginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onStopRecordBtnClick'");
    closeButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated clicks that arrive before the
    // previous one has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopRecordBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPlatformsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thirdLoginLayout = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
