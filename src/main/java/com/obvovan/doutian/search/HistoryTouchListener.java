/*
 * Stateless singleton touch listener that hands each touch to SearchHistoryFragment.onHistoryTouch
 * and returns its result as the consumed flag.
 */
package com.obvovan.doutian.search;

import android.view.MotionEvent;
import android.view.View;

final class HistoryTouchListener implements View.OnTouchListener {
  static final View.OnTouchListener INSTANCE = new HistoryTouchListener();

  private HistoryTouchListener() {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return SearchHistoryFragment.onHistoryTouch();
  }
}
