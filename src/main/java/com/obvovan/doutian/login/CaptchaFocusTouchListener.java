/*
 * Passes every touch to the captcha input so it can refocus its current edit box; the input's
 * return value decides whether the touch is consumed.
 */
package com.obvovan.doutian.login;

import android.view.MotionEvent;
import android.view.View;

final class CaptchaFocusTouchListener implements View.OnTouchListener {
  private final CaptchaInputView captchaInput;

  CaptchaFocusTouchListener(CaptchaInputView captchaInput) {
    this.captchaInput = captchaInput;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return captchaInput.refocusCurrentEdit();
  }
}
