/*
 * Account choice screen contract: lists login providers, toggles loading, and inherits retry,
 * error and back navigation calls.
 */
package com.obvovan.mvp.view;

import java.util.List;

import com.obvovan.account.login.LoginProvider;

public interface AccountView extends RetryView {

  void showAccounts(List<LoginProvider> accountTypes);

  void setLoading(boolean loading);

  void showError2(String message);
}
