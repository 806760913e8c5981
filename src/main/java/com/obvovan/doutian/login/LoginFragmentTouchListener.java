/*
 * Stateless touch listener that returns LoginFragment.isSupported(); a true result marks the touch
 * consumed.
 */
package com.obvovan.doutian.login;

import android.view.MotionEvent;
import android.view.View;

final class LoginFragmentTouchListener implements View.OnTouchListener {
  /**
   * One shared instance is enough because the listener holds no fields.
   */
  static final View.OnTouchListener INSTANCE = new LoginFragmentTouchListener();

  private LoginFragmentTouchListener() {
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return LoginFragment.isSupported();
  }
}
