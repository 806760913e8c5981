/*
 * Empties the fragment's phone number input when the clear control is tapped.
 */
package com.obvovan.doutian.login;

import android.view.View;

final class PhoneClearClickListener implements View.OnClickListener {
  private final LoginFragment fragment;

  PhoneClearClickListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.phoneNumInputEdit.setText("");
  }
}
