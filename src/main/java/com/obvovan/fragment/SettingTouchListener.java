/*
 * Shared touch listener for the settings root view; it returns true for every touch, so touches
 * that reach the root stop there.
 */
package com.obvovan.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SettingTouchListener implements View.OnTouchListener {
  static final View.OnTouchListener instance = new SettingTouchListener();

  private SettingTouchListener() {}

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return SettingFragment.consumeTouch();
  }
}
