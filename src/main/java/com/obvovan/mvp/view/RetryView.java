/*
 * Screen contract that shows or hides a retry option, reports errors and navigates back.
 */
package com.obvovan.mvp.view;

import android.content.Context;

public interface RetryView extends BaseView {

  void showRetry();

  void hideRetry();

  void showError(String message);

  void popBackStack();

  Context getContext();
}
