/*
 * Connects LoginCaptchaFragment's annotated fields to views found in its inflated layout and
 * routes clicks on the verify button to onVerify. The constructor does all lookups and the click
 * wiring. unbind nulls the fields and removes the click listener so the fragment no longer holds
 * its views.
 */
package com.obvovan.doutian.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.view.CustomTextView;
import com.obvovan.widget.ScrollViewEx;

public class LoginCaptchaFragment_ViewBinding implements Unbinder {
  private LoginCaptchaFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field has been nulled.
   */
  private View verifyButtonView;

  public LoginCaptchaFragment_ViewBinding(final LoginCaptchaFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", CustomTextView.class);
    target.mCaptchaInputView = Utils.findRequiredViewAsType(source, R.id.captcha_input_view, "field 'mCaptchaInputView'", CaptchaInputView.class);
    target.mResendCaptchaView = Utils.findRequiredViewAsType(source, R.id.resend_captcha_view, "field 'mResendCaptchaView'", CustomTextView.class);
    target.mAdjustWrapper = Utils.findRequiredViewAsType(source, R.id.adjust_wrapper, "field 'mAdjustWrapper'", ScrollViewEx.class);
    target.mBackButton = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton'");
    target.agreeTextView = Utils.findRequiredViewAsType(source, R.id.agree_text_view, "field 'agreeTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.verify_button, "field 'verifyButton' and method 'onVerify'");
    target.verifyButton = Utils.castView(view, R.id.verify_button, "field 'verifyButton'", TextView.class);
    verifyButtonView = view;
    // The debouncing listener drops a click that comes right after another, so quick taps call
    // onVerify once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerify();
      }
    });
  }

  @Override
  public void unbind() {
    LoginCaptchaFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mCaptchaInputView = null;
    target.mResendCaptchaView = null;
    target.mAdjustWrapper = null;
    target.mBackButton = null;
    target.agreeTextView = null;
    target.verifyButton = null;

    // Removing the listener stops the button from calling into the fragment after unbinding.
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
  }
}
