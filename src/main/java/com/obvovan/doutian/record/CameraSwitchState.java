/*
 * Holds a fragment together with the camera switch animation chosen for it; the constructor only
 * stores both.
 */
package com.obvovan.doutian.record;

import com.obvovan.doutian.record.AnimCameraView.CameraSwitchAnim;

final class CameraSwitchState {
  private final CameraSwitchAnim anim;
  private final TakePictureFragment fragment;

  CameraSwitchState(TakePictureFragment fragment, CameraSwitchAnim anim) {
    this.fragment = fragment;
    this.anim = anim;
  }
}
