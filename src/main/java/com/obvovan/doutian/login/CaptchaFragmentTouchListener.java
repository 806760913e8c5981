/*
 * Stateless touch listener that returns LoginCaptchaFragment.alwaysTrue(); a true result from
 * onTouch marks the event consumed, so it is not passed on.
 */
package com.obvovan.doutian.login;

import android.view.MotionEvent;
import android.view.View;

final class CaptchaFragmentTouchListener implements View.OnTouchListener {
  /**
   * One shared instance is enough because the listener holds no fields.
   */
  static final View.OnTouchListener INSTANCE = new CaptchaFragmentTouchListener();

  private CaptchaFragmentTouchListener() {
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return LoginCaptchaFragment.alwaysTrue();
  }
}
