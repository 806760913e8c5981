/*
 * Sends a tapped third-party login item to the fragment's thirdLoginPresenter. Unlike the one-key
 * screen's handler, it checks no platform type first.
 */
package com.obvovan.doutian.login;

import android.view.View;

import com.obvovan.view.SeriesThirdLoginItemView;

final class ThirdLoginClickListener implements View.OnClickListener {
  private final LoginFragment fragment;

  ThirdLoginClickListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.thirdLoginPresenter.loginWithThirdPartyItem((SeriesThirdLoginItemView) v);
  }
}
