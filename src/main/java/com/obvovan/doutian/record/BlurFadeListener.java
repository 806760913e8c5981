package com.obvovan.doutian.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the blur overlay when the preview animation starts and hides it when it ends.
 */
final class BlurFadeListener extends AnimatorListenerAdapter {
    final AnimCameraView view;

    BlurFadeListener(AnimCameraView view){
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.mBlurPreviewImage.setVisibility(View.GONE);
        // Clearing the reference lets isBusy() return false once the animation has finished.
        view.previewAnimator = null;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mBlurPreviewImage.setAlpha(1);
    }
}
