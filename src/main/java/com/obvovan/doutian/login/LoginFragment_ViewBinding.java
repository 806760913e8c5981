/*
 * Wires LoginFragment's @BindView fields to views in an inflated layout and clears them again. The
 * constructor looks each id up in the source view and casts it where a type is given;
 * ButterKnife's required lookups throw when an id is missing, using the quoted field description
 * in the message. unbind nulls every field it set and can run only once per binding.
 */
package com.obvovan.doutian.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.ScrollViewEx;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Assigns the fields directly, which works because they are package-private and this class is in
   * the same package.
   */
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.phoneNumInputEdit = Utils.findRequiredViewAsType(source, R.id.phone_num_input_edit, "field 'phoneNumInputEdit'", EditText.class);
    target.phoneNumInputEditSpitLine = Utils.findRequiredView(source, R.id.phone_num_input_edit_spit_line, "field 'phoneNumInputEditSpitLine'");
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", TextView.class);
    target.agreeTextView = Utils.findRequiredViewAsType(source, R.id.agree_text_view, "field 'agreeTextView'", TextView.class);
    target.thirdLoginLayout = Utils.findRequiredViewAsType(source, R.id.third_login_layout, "field 'thirdLoginLayout'", LinearLayout.class);
    target.closeButton = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton'");
    target.adjustWrapper = Utils.findRequiredViewAsType(source, R.id.adjust_wrapper, "field 'adjustWrapper'", ScrollViewEx.class);
    target.inputClearView = Utils.findRequiredView(source, R.id.input_delete_view, "field 'inputClearView'");
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.mFillbottom = Utils.findRequiredView(source, R.id.fill_bottom, "field 'mFillbottom'");
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumInputEdit = null;
    target.phoneNumInputEditSpitLine = null;
    target.loginButton = null;
    target.agreeTextView = null;
    target.thirdLoginLayout = null;
    target.closeButton = null;
    target.adjustWrapper = null;
    target.inputClearView = null;
    target.inputLayout = null;
    target.mFillbottom = null;
  }
}
