/*
 * Stateless touch listener that returns OneKeyLoginFragment.isEnabled(); a true result marks the
 * touch consumed.
 */
package com.obvovan.doutian.login;

import android.view.MotionEvent;
import android.view.View;

final class OneKeyTouchListener implements View.OnTouchListener {
  /**
   * One shared instance is enough because the listener holds no fields.
   */
  static final View.OnTouchListener INSTANCE = new OneKeyTouchListener();

  private OneKeyTouchListener() {
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return OneKeyLoginFragment.isEnabled();
  }
}
