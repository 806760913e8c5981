/*
 * Click handler for the captcha screen's close control; it finishes the whole hosting activity,
 * not just the fragment.
 */
package com.obvovan.doutian.login;

import android.view.View;

final class CaptchaCloseClickListener implements View.OnClickListener {
  private final LoginCaptchaFragment fragment;

  CaptchaCloseClickListener(LoginCaptchaFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.getActivity().finish();
  }
}
