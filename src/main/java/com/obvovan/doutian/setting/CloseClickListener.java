/*
 * Saves the profile through the fragment's presenter on a close-button tap, so the presenter must
 * already be set.
 */
package com.obvovan.doutian.setting;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  private final EditProfileFragment fragment;

  @Override public final void onClick(View view) {
    fragment.presenter.saveProfile();
  }

  CloseClickListener(EditProfileFragment fragment) {
    this.fragment = fragment;
  }
}
