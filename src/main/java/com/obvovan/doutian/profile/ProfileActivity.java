/*
 * Opens a profile for the user id in the intent. It hosts MyProfileFragment when that id matches
 * the logged-in user and GuestProfileFragment otherwise, and finishes at once when no id was
 * given. Page name and parameters come from the hosted fragment.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.velbeno.utility.DeviceUtils;

public class ProfileActivity extends BaseActivity {

  ProfileFragment profileFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.container_activity);
    String userId = "";
    Intent intent = getIntent();
    if (intent != null) {
      if (intent.hasExtra(GuestProfileFragment.userIdParam)) {
        userId = intent.getStringExtra(GuestProfileFragment.userIdParam);
      }
    }

    // Covers both a missing extra and an empty string; nothing is added to the container.
    if (DeviceUtils.isEmpty(userId)) {
      finish();
      return;
    }

    // After recreation the fragment manager has already restored the fragment, so it is looked up
    // rather than added a second time.
    if (savedInstanceState != null) {
      profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    } else if (DeviceUtils.isEquals(userId, "" + DoutianApp.currentUser.getUserId())) {
      profileFragment = MyProfileFragment.fetchUserInfo();
      getSupportFragmentManager().beginTransaction().add(R.id.container, profileFragment).commitAllowingStateLoss();
    } else {
      profileFragment = GuestProfileFragment.fetchUserInfo();
      getSupportFragmentManager().beginTransaction().add(R.id.container, profileFragment).commitAllowingStateLoss();
    }
  }

  public static Intent createIntent(Context context, String userId) {
    Intent intent = new Intent(context, ProfileActivity.class);
    intent.putExtra(GuestProfileFragment.userIdParam, userId);
    return intent;
  }

  @Override
  public final String getPageName() {
    // Falls back to "UNDEFINE" when onCreate finished early and no fragment was hosted.
    return profileFragment != null ? profileFragment.getPageName() : "UNDEFINE";
  }

  @Override
  public final Bundle getPageParams() {
    return profileFragment != null ? profileFragment.getPageParams() : null;
  }
}
