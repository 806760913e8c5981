/*
 * Presenter for the captcha entry screen. It holds the phone number being verified, runs a
 * one-minute resend countdown that updates the view every second, and submits the entered captcha
 * to log in. The CountDownTimer is its only shared state: requestCaptcha replaces any running
 * timer, and detachView cancels it. The timer callbacks check view for null in case they fire
 * after detach. A successful login goes to LoginResponseConsumer; a failure shows a toast and ends
 * the refresh indicator.
 */
package com.obvovan.doutian.login;

import android.os.CountDownTimer;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.RefreshView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.StringUtils;
import com.kuaishou.protobuf.log.cosmicvideo.element.nano.ClientElement;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.velbeno.gifshow.log.json.GsonFactory;
import com.velbeno.retrofit.function.ResponseMapper;

public final class CaptchaPresenter extends BasePresenter<RefreshView> {

  /**
   * Package-visible so the resend click listener can read it; it is the account number sent with
   * the login request.
   */
  String phone;

  private CountDownTimer countDownTimer;

  @Override
  public final void attachView(RefreshView view) {
    super.attachView(view);
  }

  @Override
  public final void detachView() {
    super.detachView();
    // Stops the timer so it does not keep ticking against a detached view.
    cancelCountdown();
  }

  // Logs the resend action and starts the 60-second resend countdown.
  final void requestCaptcha() {
    // Cancelling first means a repeated request never leaves two timers writing to the same view.
    cancelCountdown();
    ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
    ClientElement.ElementAction elementAction = new ClientElement.ElementAction();
    elementAction.action = 11;
    elementPackage.action = GsonFactory.gson.toJson(elementAction);
    DoutianApp.getLogManager().reportElementEvent(elementPackage, null, 1);
    // Sets the starting text straight away: 60000 ms is 60 seconds, which is not below 60, so it
    // reads as 1 minute.
    view.showWarning(formatCountdown(60000L));
    countDownTimer = new CountDownTimer(60000L, 1000L) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (CaptchaPresenter.this.view != null) {
          CaptchaPresenter.this.view.showWarning(formatCountdown(millisUntilFinished));
        }
      }

      @Override
      public void onFinish() {
        if (CaptchaPresenter.this.view != null) {
          // Signals the end of the minute with setEmpty(true); the resend click handler sets it
          // back to false before its request.
          CaptchaPresenter.this.view.setEmpty(true);
        }
      }
    };
    countDownTimer.start();
  }

  // Remaining time in seconds below one minute, otherwise in whole minutes.
  final String formatCountdown(long millisUntilFinished) {
    // Integer division drops the fraction: 59999 ms gives 59 seconds, while 60000 ms gives 60 and
    // takes the minute branch.
    long second = millisUntilFinished / 1000;
    if (second < 60) {
      // The view must still be attached here, because its context supplies the unit text.
      return StringUtils.getString(R.string.resend_captcha_down_time, second,
          view.getContext().getResources().getString(R.string.second));
    } else {
      // Minutes are truncated too: 119 seconds shows as 1 minute.
      int minute = (int)(second / 60);
      return StringUtils.getString(R.string.resend_captcha_down_time, minute,
          view.getContext().getResources().getString(R.string.minute));
    }
  }

  private void cancelCountdown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  public void loginWithCaptcha(String token) {
    view.showToast(view.getContext().getResources().getString(R.string.logging_in));
    // The prefix sent with the phone number depends on DoutianApp.FALSE_FLAG; the resend request
    // makes the same choice.
    String phonePrefix = DoutianApp.FALSE_FLAG ? "+1264" : "+86";
    DoutianApp.getAccountApiService().login(DoutianApp.getApiHost(), phone, phonePrefix, token, null)
        .map(new ResponseMapper<>())
        .subscribe(new LoginResponseConsumer(this),
                new ErrorToastConsumer() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // The base consumer shows the error toast; after that the refresh indicator is stopped
            // if a view is still attached.
            super.accept(throwable);
            final CaptchaPresenter presenter = CaptchaPresenter.this;
            if (presenter.view != null) {
              presenter.view.finishRefresh();
            }
          }
        });
  }
}
