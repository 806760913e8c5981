/*
 * Passes IME editor actions from a text field to LoginFragment.onEditorAction, using only the
 * action id. The fragment's return value says whether the action was handled.
 */
package com.obvovan.doutian.login;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
  private final LoginFragment fragment;

  LoginEditorActionListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return fragment.onEditorAction(actionId);
  }
}
