/*
 * Feeds each animator frame back into the indicator view. It stores the animated angle and, while
 * the animator runs, rotates the loading view to the stored pull rotation plus that angle.
 */
package com.obvovan.widget.refresh;

import android.animation.ValueAnimator;
import android.view.View;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final CustomRefreshView view;

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    CustomRefreshView view = this.view;
    // The value is a Float boxed by ValueAnimator.ofFloat, so the cast holds.
    view.animatedValue = (Float) animation.getAnimatedValue();
    if (view.animator.isRunning()) {
      View loadingView = view.mLoadingView;
      float rotation = view.rotation;
      loadingView.setRotation(rotation + view.animatedValue);
    }
  }

  RotationUpdateListener(CustomRefreshView view) {
    this.view = view;
  }
}
