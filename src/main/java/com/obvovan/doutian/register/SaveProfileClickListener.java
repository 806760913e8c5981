/*
 * Handles the save button. An empty nickname is rejected, and the screen just closes when nothing
 * differs from the current profile. A changed avatar goes through UploadKeyConsumer and
 * AvatarUploadSuccessConsumer, which calls saveProfile itself. Without a new avatar, a User with
 * the changed fields is built here and saved with an empty upload key.
 */
package com.obvovan.doutian.register;

import android.text.TextUtils;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.model.GenderType;
import com.obvovan.model.User;
import com.obvovan.util.FileUtils;
import com.obvovan.util.ToastUtils;
import com.velbeno.retrofit.function.ResponseMapper;

final class SaveProfileClickListener implements View.OnClickListener {
    private final LoginEditProfileFragment fragment;

    SaveProfileClickListener(LoginEditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditProfilePresenter presenter = this.fragment.presenter;
        // Null also counts as empty, so a nickname never set blocks saving.
        if (TextUtils.isEmpty(presenter.nickName)) {
            ToastUtils.showToast(R.string.user_name_null_tips, new Object[0]);
            return;
        }
        boolean newUser = DoutianApp.currentUser != null ? DoutianApp.currentUser.isNewUser() : true;
        // Only save when something differs from the current profile; otherwise just close
        if (presenter.avatarChanged || !presenter.nickName.equals(presenter.currentUser.getNickName()) ||
                (presenter.gender != null && presenter.gender != presenter.currentUser.getGender()) ||
                (!TextUtils.isEmpty(presenter.birthDay) && !presenter.birthDay.equals(presenter.currentUser.getBirthDay()))) {
            presenter.view.showGenderEditor();
            // The upload path returns here, and saveProfile runs later with the upload key.
            if (presenter.avatarChanged && presenter.avatarFile != null && presenter.avatarFile.exists()) {
                // Only the extension of the avatar path is sent when asking for an upload key,
                // e.g. png for the avatar-<millis>.png files the presenter writes.
                String fileName = FileUtils.getFileExtension(presenter.avatarFile.getAbsolutePath());
                DoutianApp.getApiService().getHeadImageUploadKey(fileName).map(new ResponseMapper<>())
                        .subscribe(new UploadKeyConsumer(presenter), new UploadKeyErrorConsumer(presenter));
                return;
            }
            User user = new User();
            // Gender starts from the current one, or UNKNOWN, so saveProfile always finds a gender
            // on this user.
            user.setGender(presenter.currentUser.getGender() != null ? presenter.currentUser.getGender().mValue : GenderType.UNKNOWN.mValue);
            // For a new user the nickname is included even when unchanged.
            if (!presenter.nickName.equals(presenter.currentUser.getNickName()) || newUser) {
                user.setNickName(presenter.nickName);
            }
            if (presenter.gender != null && presenter.gender != presenter.currentUser.getGender()) {
                user.setGender(presenter.gender.mValue);
            }
            if (!TextUtils.isEmpty(presenter.birthDay) && !presenter.birthDay.equals(presenter.currentUser.getBirthDay())) {
                user.setBirthDay(presenter.birthDay);
            }
            user.setUserId(DoutianApp.currentUser.getUserId());
            DoutianApp.currentUser.getAvatar();
            presenter.saveProfile(user, "");
            return;
        }
        // Reached when nothing differs, for example: same nickname, gender null, empty birthday
        // and no new avatar.
        presenter.view.popBackStack();
    }
}
