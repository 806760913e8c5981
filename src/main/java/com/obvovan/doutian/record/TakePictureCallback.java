/*
 * Receives the photo capture result: success opens the preview activity with the saved file's
 * absolute path, and failure shows a toast and finishes the activity.
 */
package com.obvovan.doutian.record;

import com.obvovan.R;
import com.obvovan.util.ToastUtils;

import java.io.File;

final class TakePictureCallback implements PhotoCapturer.PhotoCallback {
  final TakePictureFragment fragment;

  TakePictureCallback(TakePictureFragment f) {
    fragment = f;
  }

  @Override public void onSuccess(File file) {
    PhotoPreviewActivity.start(fragment.getActivity(), file.getAbsolutePath());
  }

  @Override public void onError() {
    // Skipped when the activity is gone or already finishing.
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
      return;
    }
    ToastUtils.showToast(R.string.operation_failed);
    fragment.getActivity().finish();
  }
}
