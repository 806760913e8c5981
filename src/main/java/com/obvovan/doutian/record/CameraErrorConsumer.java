/*
 * Handles a failed camera open: releases the fragment's camera, shows an error toast, and fades
 * out the blurred preview when an animated camera view is present.
 */
package com.obvovan.doutian.record;

import com.obvovan.R;
import com.obvovan.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class CameraErrorConsumer implements Consumer<Throwable> {
  private final TakePictureFragment fragment;

  @Override public void accept(Throwable throwable) {
    TakePictureFragment outer = fragment;
    outer.releaseCamera();
    ToastUtils.showFormattedToast(R.string.camera_open_err, new Object[0]);
    if (outer.cameraAnim != null) {
      AnimCameraView anim = outer.cameraAnim;
      // Any running blur animation is cancelled first, so the new fade does not compete with an
      // earlier one.
      if (anim.blurAnimator != null) {
        anim.blurAnimator.cancel();
      }
      // Fade the blurred preview out
      anim.blurAnimator = anim.mBlurPreviewImage.animate().setDuration(200L).alpha(1e-05F)
          .setListener(new AnimCameraView.BlurHideListener(anim));
      anim.blurAnimator.start();
    }
  }

  CameraErrorConsumer(TakePictureFragment f) {
    fragment = f;
  }
}
