/*
 * Presenter for the phone login screen. It shows the available login providers, pre-fills the last
 * phone number used, and enables the login action only while the text is a valid mobile number. It
 * stays registered with EventBus from attachView to detachView, so a TokenStore event posted after
 * a successful login pops the screen. The first onPhoneChanged call also runs a one-time security
 * initialization.
 */
package com.obvovan.doutian.login;

import android.text.TextUtils;

import com.obvovan.account.login.LoginProvider;
import com.obvovan.account.login.LoginProviders;
import com.obvovan.event.TokenStore;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.AccountView;
import com.obvovan.security.SecurityInitializer;
import com.obvovan.util.AppPreferences;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LoginPresenter extends BasePresenter<AccountView> {
  /**
   * A mobile number: 1 and ten more digits. "138a" and "138" fail.
   */
  static Pattern phonePattern = Pattern.compile("^1[0-9]{10}$");

  /**
   * Guards SecurityInitializer.initialize so that it runs only once for each presenter instance.
   */
  private boolean sdkInitialized;

  @Override
  public final void attachView(AccountView view) {
    super.attachView(view);
    EventBus.getDefault().register(this);
  }

  @Override
  public final void detachView() {
    // Matches the registration in attachView; without it, EventBus would keep a reference to this
    // presenter.
    EventBus.getDefault().unregister(this);
    super.detachView();
  }

  public final void loadSavedAccounts() {
    String lastLoginPhoneNum = AppPreferences.getLastLoginPhoneNum();
    List<LoginProvider> loginProviders = LoginProviders.createProviders(view.getContext(), false);
    ((AccountView) view).showAccounts(loginProviders);
    if (!TextUtils.isEmpty(lastLoginPhoneNum)) {
      // The saved number goes to the view and is then validated, so the login action's state
      // matches the pre-filled text.
      view.showError2(lastLoginPhoneNum);
      onPhoneChanged(lastLoginPhoneNum);
    }
  }

  public final void dismissLoading() {
    view.popBackStack();
  }

  // Initializes once on first input, then enables login only for a full mobile number.
  public final void onPhoneChanged(String s) {
    if (!sdkInitialized) {
      SecurityInitializer.initialize();
      sdkInitialized = true;
    }
    // find() on this anchored pattern works as a full match: "13800000000" enables login, while
    // "1380000000" (ten digits) disables it.
    if (TextUtils.isEmpty(s) || !phonePattern.matcher(s).find()) {
      view.setLoading(false);
    } else {
      view.setLoading(true);
    }
  }

  /**
   * Runs on the main thread because it touches the view.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginFinishEvent(TokenStore tokenStore) {
    view.popBackStack();
  }
}
