/*
 * Error handler for a LoginPresenter request. It shows the standard error toast through its base
 * class, then calls showRetry if a view is still attached.
 */
package com.obvovan.doutian.login;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class CaptchaRequestErrorConsumer extends ErrorToastConsumer {
  final LoginPresenter presenter;

  CaptchaRequestErrorConsumer(LoginPresenter presenter) {
    super();
    this.presenter = presenter;
  }

  @Override
  public final void accept(Throwable throwable) throws Exception {
    super.accept(throwable);
    if (presenter.view != null) {
      presenter.view.showRetry();
    }
  }
}
