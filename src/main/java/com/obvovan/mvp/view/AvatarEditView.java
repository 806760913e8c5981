/*
 * Screen contract a presenter drives to edit a user profile. It has calls to open the avatar,
 * nickname, signature, gender and birthday editors, calls to show the current values, with the
 * avatar as a File, plus back navigation and a Context.
 */
package com.obvovan.mvp.view;

import android.content.Context;

import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;

import java.io.File;

public interface AvatarEditView extends BaseView {

  void showAvatarEditor();

  void showNicknameEditor();

  void showSignatureEditor();

  void showGenderEditor();

  void showBirthdayEditor();

  void showUser(CurrentUser currentUser);

  void showGender(GenderType gender);

  void showSignature(String signature);

  void showAvatar(File file);

  void showNickname(String nickname);

  void popBackStack();

  Context getContext();
}
