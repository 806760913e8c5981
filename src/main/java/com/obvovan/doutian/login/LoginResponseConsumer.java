/*
 * Success handler for the captcha login. It updates the current user from the LoginResponse and
 * posts a TokenStore event even when the view is gone. With a view attached, it closes the screen
 * and records whether the user is new. It then opens the new-user guide for a new user or posts a
 * RouteCache event otherwise.
 */
package com.obvovan.doutian.login;

import com.obvovan.DoutianApp;
import com.obvovan.event.RouteCache;
import com.obvovan.event.TokenStore;
import com.obvovan.model.response.LoginResponse;
import com.obvovan.photo.Navigator;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

final class LoginResponseConsumer implements Consumer {
  private final CaptchaPresenter presenter;

  LoginResponseConsumer(CaptchaPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object o) {
    final CaptchaPresenter presenter = this.presenter;
    final LoginResponse loginResponse = (LoginResponse) o;
    DoutianApp.currentUser.updateFromLoginResponse(loginResponse);
    // Posted before the view check, so LoginPresenter's subscriber can also pop the phone login
    // screen.
    EventBus.getDefault().post(new TokenStore());
    if (presenter.view != null) {
      presenter.view.finishRefresh();
      presenter.view.popBackStack();
      boolean result = loginResponse.mIsNewUser;
      // The security flag is the inverse of the new-user flag: a new user gets false.
      DoutianApp.currentUser.updateSecurity(!result);
      DoutianApp.currentUser.setIsNewUser(result);
      if (result) {
        Navigator.openNewUserGuide(presenter.view.getContext());
      } else {
        EventBus.getDefault().post(new RouteCache());
      }
    }
  }
}
