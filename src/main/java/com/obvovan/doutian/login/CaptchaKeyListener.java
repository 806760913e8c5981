/*
 * Connects one CustomEditText of the captcha input to its key handling. Each key event goes to
 * CaptchaInputView.onEditKey with the edit box it came from.
 */
package com.obvovan.doutian.login;

import android.view.KeyEvent;
import android.view.View;

import com.obvovan.view.CustomEditText;

final class CaptchaKeyListener implements View.OnKeyListener {
  private final CaptchaInputView captchaInput;
  /**
   * The edit box this listener was attached to, passed along so the input view knows where the key
   * came from.
   */
  private final CustomEditText editText;

  CaptchaKeyListener(CaptchaInputView captchaInput, CustomEditText editText) {
    this.captchaInput = captchaInput;
    this.editText = editText;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    return captchaInput.onEditKey(editText, keyCode, event);
  }
}
