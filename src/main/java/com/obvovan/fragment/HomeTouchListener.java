/*
 * Shared touch listener that consumes a touch exactly when HomeFragment.isEnabled() returns true
 * at that moment.
 */
package com.obvovan.fragment;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {
  static final View.OnTouchListener instance = new HomeTouchListener();

  private HomeTouchListener() {}

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return HomeFragment.isEnabled();
  }
}
