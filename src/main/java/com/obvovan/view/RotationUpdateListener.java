/*
 * Takes each value of LoadingDialog's rotation animator and applies it as the rotation of the
 * dialog's icon view. It looks the view up again on every frame and skips any frame where it is
 * missing.
 */
package com.obvovan.view;

import android.animation.ValueAnimator;
import android.view.View;

final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final LoadingDialog dialog;

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    LoadingDialog loadingDialog = this.dialog;
    float progress = (Float) valueAnimator.getAnimatedValue();
    View rotationIcon = loadingDialog.findViewById(android.R.id.icon);

    if (rotationIcon != null) {
      rotationIcon.setRotation(progress);
    }
  }

  RotationUpdateListener(LoadingDialog dialog) {
    this.dialog = dialog;
  }
}
