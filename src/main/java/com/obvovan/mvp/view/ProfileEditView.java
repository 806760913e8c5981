/*
 * Profile editing screen contract like AvatarEditView that also shows location and birthday
 * strings. It has calls to open each field editor and others to show each field's value, with the
 * avatar as a File, plus back navigation and a Context.
 */
package com.obvovan.mvp.view;

import android.content.Context;

import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;

import java.io.File;

public interface ProfileEditView extends BaseView {

  void showAvatarEditor();

  void showNicknameEditor();

  void showSignatureEditor();

  void showGenderEditor();

  void showBirthdayEditor();

  void showUser(CurrentUser currentUser);

  void showGender(GenderType gender);

  void showAvatar(File file);

  void showLocation(String location);

  void showSignature(String signature);

  void showBirthday(String birthday);

  void showNickname(String nickname);

  void popBackStack();

  Context getContext();
}
