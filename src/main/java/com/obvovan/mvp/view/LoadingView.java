/*
 * Screen contract for toggling a loading state, showing errors and navigating back.
 */
package com.obvovan.mvp.view;

import android.content.Context;

public interface LoadingView extends BaseView {

  void setLoading(boolean loading);

  void popBackStack();

  void showError(String message);

  Context getContext();
}
