/*
 * Close-button handler for the phone login screen. It logs the click, then has LoginPresenter pop
 * the view's back stack through dismissLoading.
 */
package com.obvovan.doutian.login;

import android.view.View;

import com.obvovan.doutian.stats.KanasLogger;

final class LoginCloseClickListener implements View.OnClickListener {
  private final LoginFragment fragment;

  LoginCloseClickListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    KanasLogger.sendEvent("CLICK_CLOSE_BUTTON");
    fragment.loginPresenter.dismissLoading();
  }
}
