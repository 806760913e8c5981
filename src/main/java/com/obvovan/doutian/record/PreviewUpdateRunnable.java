/*
 * Applies a newly opened camera's settings to the fragment's views on the UI thread: the preview
 * aspect ratio, the flash toggle's state and visibility, and the photo capturer as preview
 * callback.
 */
package com.obvovan.doutian.record;

import android.view.View;

final class PreviewUpdateRunnable implements Runnable {
  final TakePictureFragment fragment;
  final boolean hasFlash;
  final int rotation;
  final int aspectHeight;
  final int aspectWidth;

  PreviewUpdateRunnable(TakePictureFragment f, int rotation,
      int aspectHeight, int aspectWidth, boolean hasFlash) {
    fragment = f;
    this.rotation = rotation;
    this.aspectHeight = aspectHeight;
    this.aspectWidth = aspectWidth;
    this.hasFlash = hasFlash;
  }

  @Override public void run() {
    // At 90 or 270 degrees the frame is sideways, so the ratio is inverted: 1280x720 at rotation
    // 90 gives 720/1280 = 0.5625.
    if (rotation % 180 == 90) {
      fragment.cameraView.setRatio((float) aspectHeight / aspectWidth);
    } else {
      fragment.cameraView.setRatio((float) aspectWidth / aspectHeight);
    }
    if (fragment.cameraAnim != null) {
      fragment.cameraAnim.requestLayout();
    } else {
      fragment.cameraView.requestLayout();
    }


    // The listener is detached during the reset so that onCheckedChanged does not post a flash
    // mode change for it.
    fragment.flashToggle.setOnCheckedChangeListener(null);
    fragment.flashToggle.setChecked(false);
    fragment.flashIconToggle.setChecked(false);
    fragment.flashToggle.setOnCheckedChangeListener(fragment);
    if (hasFlash) {
      fragment.flashToggle.setClickable(true);
      fragment.flashIconToggle.setVisibility(View.VISIBLE);
    } else {
      fragment.flashToggle.setClickable(false);
      fragment.flashIconToggle.setVisibility(View.GONE);
    }

    fragment.cameraHelper.setPreviewCallback(fragment.photoCapturer);
  }
}
