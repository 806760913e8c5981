/*
 * Shared stateless touch listener that returns EditProfileFragment.shouldConsumeTouch(), which is
 * always true, so it consumes every touch on its view.
 */
package com.obvovan.doutian.setting;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
  static final View.OnTouchListener INSTANCE = new ConsumeTouchListener();

  private ConsumeTouchListener() {
  }

  @Override public final boolean onTouch(View v, MotionEvent event) {
    return EditProfileFragment.shouldConsumeTouch();
  }
}
