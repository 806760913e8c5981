/*
 * Click handler for the third-party login items on the one-key login screen. It reads the clicked
 * item's platform type and either opens phone login or starts that platform's login through the
 * fragment's thirdLoginPresenter.
 */
package com.obvovan.doutian.login;

import android.view.View;

import com.obvovan.photo.Navigator;
import com.obvovan.view.SeriesThirdLoginItemView;

final class OneKeyThirdLoginClickListener implements View.OnClickListener {
  private final OneKeyLoginFragment fragment;

  OneKeyThirdLoginClickListener(OneKeyLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    final OneKeyLoginFragment fragment = this.fragment;
    SeriesThirdLoginItemView thirdLoginItemView = (SeriesThirdLoginItemView) v;
    if (!(thirdLoginItemView instanceof SeriesThirdLoginItemView)) {
      return;
    }
    // Platform type 2 opens the phone login page instead of a third-party login.
    if (thirdLoginItemView.getThirdPlatItem().getType() == 2) {
      Navigator.openPhoneLogin(fragment.getContext());
    } else {
      fragment.thirdLoginPresenter.loginWithThirdPartyItem(thirdLoginItemView);
    }
  }
}
