/*
 * Verification code screen contract: shows the phone number and reports when a code is sent,
 * verified or failed.
 */
package com.obvovan.mvp.view;

import android.content.Context;

public interface VerifyCodeView extends BaseView {

  void showPhone(String phone);

  void onCodeSent();

  void onCodeVerified();

  void onCodeFailed();

  void showError(String message);

  void popBackStack();

  Context getContext();
}
