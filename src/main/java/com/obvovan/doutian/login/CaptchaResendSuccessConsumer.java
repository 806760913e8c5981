/*
 * Success handler for a captcha resend. While a view is attached, it restarts the countdown
 * through requestCaptcha and ends the refresh indicator; with no view, it does nothing.
 */
package com.obvovan.doutian.login;

import io.reactivex.functions.Consumer;

final class CaptchaResendSuccessConsumer implements Consumer {
  private final CaptchaPresenter presenter;

  CaptchaResendSuccessConsumer(CaptchaPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object o) {
    final CaptchaPresenter presenter = this.presenter;
    if (presenter.view != null) {
      presenter.requestCaptcha();
      presenter.view.finishRefresh();
    }
  }
}
