/*
 * Touch listener singleton that consumes a touch exactly when AboutUsFragment.isFeatureEnabled()
 * returns true at that moment.
 */
package com.obvovan.fragment;

import android.view.MotionEvent;
import android.view.View;

final class AboutUsTouchListener implements View.OnTouchListener {
  static final View.OnTouchListener instance = new AboutUsTouchListener();

  private AboutUsTouchListener() {}

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return AboutUsFragment.isFeatureEnabled();
  }
}
