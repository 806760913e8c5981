/*
 * Success handler that moves from phone entry to captcha entry. It saves the phone number as the
 * last one used, so loadSavedAccounts can pre-fill it. If a view is still attached, it calls
 * showRetry and opens captcha input for that number.
 */
package com.obvovan.doutian.login;

import com.obvovan.photo.Navigator;
import com.obvovan.util.AppPreferences;

import io.reactivex.functions.Consumer;

final class LoginSuccessConsumer implements Consumer {
  private final LoginPresenter presenter;
  private final String phone;

  LoginSuccessConsumer(LoginPresenter presenter, String phone) {
    this.presenter = presenter;
    this.phone = phone;
  }

  @Override
  public final void accept(Object o) {
    final LoginPresenter presenter = this.presenter;
    final String phone = this.phone;
    AppPreferences.setLastLoginPhoneNum(phone);
    if (presenter.view != null) {
      presenter.view.showRetry();
      Navigator.openCaptchaInput(presenter.view.getContext(), phone);
    }
  }
}
