/*
 * Screen contract for ending a refresh, toggling an empty state, and showing errors, toasts and
 * warnings as messages.
 */
package com.obvovan.mvp.view;

import android.content.Context;

public interface RefreshView extends BaseView {

  void finishRefresh();

  void setEmpty(boolean empty);

  void showError(String message);

  void popBackStack();

  void showToast(String message);

  void showWarning(String message);

  Context getContext();
}
