/*
 * Handles a tap on resend. It logs the event and asks the account API for a new captcha for the
 * presenter's phone number. On success, CaptchaResendSuccessConsumer restarts the countdown; on
 * failure, a toast is shown and the view state is restored.
 */
package com.obvovan.doutian.login;

import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.velbeno.retrofit.function.ResponseMapper;

final class CaptchaResendClickListener implements View.OnClickListener {
  private final LoginCaptchaFragment fragment;

  CaptchaResendClickListener(LoginCaptchaFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    KanasLogger.sendEvent("RESEND_AUTHENTICATION_CODE");
    final CaptchaPresenter presenter = fragment.presenter;
    // setEmpty(false) is set before the request; both the error path below and the timer's
    // onFinish set it back to true.
    presenter.view.setEmpty(false);
    String phonePrefix = DoutianApp.FALSE_FLAG ? "+1264" : "+86";
    // The captcha is requested with the same prefix rule as the login request, so both calls use
    // the same full number.
    DoutianApp.getAccountApiService().getCaptcha(61, phonePrefix, presenter.phone, null)
        .map(new ResponseMapper<>())
        .subscribe(new CaptchaResendSuccessConsumer(presenter),
                new ErrorToastConsumer() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            super.accept(throwable);
            if (presenter.view != null) {
              // Reverts the setEmpty(false) made before the request, then stops the refresh
              // indicator.
              presenter.view.setEmpty(true);
              presenter.view.finishRefresh();
            }
          }
        });
  }
}
