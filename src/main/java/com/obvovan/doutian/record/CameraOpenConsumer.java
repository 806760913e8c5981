/*
 * Handles a successful asynchronous camera open. It records the options on the fragment, checks
 * whether the device supports torch flash, and posts the preview layout and flash-control update
 * to the UI thread. It then clears the fragment's switching flag so camera switches are accepted
 * again.
 */
package com.obvovan.doutian.record;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CameraOpenConsumer implements Consumer<Camera> {
  private final CameraHelper.Options options;
  private final TakePictureFragment fragment;

  @Override public void accept(Camera camera) {
    TakePictureFragment outer = fragment;
    CameraHelper.Options options1 = options;
    // A null camera leaves every fragment field untouched, including switching.
    if (camera == null) {
      return;
    }
    outer.cameraOptions = options1;
    int pw = options1.aspectWidth;
    int ph = options1.aspectHeight;
    int rotation = options1.rotation;
    android.support.v4.app.FragmentActivity activity = outer.getActivity();
    boolean hasTorch = false;
    if (activity != null) {
      // 判断是否支持flash
      if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
        // Flash modes are read from the helper's camera, not from the camera passed in.
        Camera.Parameters parameters = CameraHelper.getSafeParameters(outer.cameraHelper.camera);
        if (parameters != null) {
          List<String> flashModes = parameters.getSupportedFlashModes();
          if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            // 是否支持torch
            hasTorch = true;
          }
        }
      }
      activity.runOnUiThread(new PreviewUpdateRunnable(
          outer, rotation, ph, pw, hasTorch));
    }

    // Cleared even when the activity is gone and no UI update was posted.
    outer.switching = false;
    if (outer.cameraAnim != null) {
      outer.cameraAnim.previewReady = true;
    }
  }

 CameraOpenConsumer(TakePictureFragment f, CameraHelper.Options o) {
    fragment = f;
    options = o;
  }
}
