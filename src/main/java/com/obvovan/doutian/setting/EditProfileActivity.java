/*
 * Hosts the profile editing fragment in a single container and turns back presses into a profile
 * save. It also hides the soft keyboard when a touch starts outside the focused text field.
 */
package com.obvovan.doutian.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;

public class EditProfileActivity extends BaseActivity {

  EditProfileFragment profileFragment;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.container_activity);
    // On a fresh start the fragment is added. After recreation the fragment manager has already
    // restored it, so it is looked up instead of adding a duplicate.
    if (savedInstanceState == null) {
      profileFragment = EditProfileFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(R.id.container, profileFragment).commitAllowingStateLoss();
    } else {
      profileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
  }

  @Override public void finish() {
    super.finish();
  }

  @Override public final String getPageName() {
    if (profileFragment != null) {
    }
    return "PROFILE_MODIFY";
  }

  @Override public final Bundle getPageParams() {
    return profileFragment != null ? profileFragment.getPageParams() : null;
  }

  /**
   * super is not called, so back does not close the activity here; it only asks the presenter to
   * save.
   */
  @Override public void onBackPressed() {
    if (profileFragment != null) {
      if (profileFragment.presenter != null) {
        profileFragment.presenter.saveProfile();
      }
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean consume = false;
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        // The field's window position plus its size gives its bounds. For example, at (40, 300)
        // with width 600 and height 80, a touch counts as inside when 40 < x < 640 and 300 < y <
        // 380.
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0];
        int top = l[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        if (ev.getX() > left && ev.getX() < right &&
            ev.getY() > top && ev.getY() < bottom) {
          // click on the edit, do nothing
        } else {
          consume = true;
          // Turning focusability off clears the focus. Turning focusable-in-touch-mode back on
          // lets a later tap focus the field again.
          v.setFocusable(false);
          v.setFocusableInTouchMode(true);
        }
      }

      if (consume) {
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
      return super.dispatchTouchEvent(ev);
    }
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);
  }
}
