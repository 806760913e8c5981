/*
 * Runs after the avatar image upload succeeds and turns the edit screen's state into a User to
 * save. It starts from a copy of the presenter's current user, applies the presenter's nickname,
 * birthday and gender where they differ, sets the avatar to the upload key, and passes the user
 * and that key to saveProfile.
 */
package com.obvovan.doutian.register;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.model.GenderType;
import com.obvovan.model.User;
import com.obvovan.model.response.HeadImageUploadKeyResponse;

import io.reactivex.functions.Consumer;

final class AvatarUploadSuccessConsumer implements Consumer {
    private final UploadKeyConsumer uploadTask;
    private final HeadImageUploadKeyResponse uploadKeyResponse;

    AvatarUploadSuccessConsumer(UploadKeyConsumer task, HeadImageUploadKeyResponse response) {
        uploadTask = task;
        uploadKeyResponse = response;
    }

    @Override
    public final void accept(Object actionResponse) {
        UploadKeyConsumer task = uploadTask;
        HeadImageUploadKeyResponse response = uploadKeyResponse;
        // If the user is no longer logged in when the upload finishes, nothing is saved.
        if (DoutianApp.currentUser.isLogined()) {
            User user = new User(task.presenter.currentUser);
            if(!TextUtils.equals(task.presenter.nickName, task.presenter.currentUser.getNickName()))
                user.setNickName(task.presenter.nickName);
            if(!TextUtils.equals(task.presenter.birthDay, task.presenter.currentUser.getBirthDay()))
                user.setBirthDay(task.presenter.birthDay);
            // Gender falls back to UNKNOWN when the current user has none, and it is replaced only
            // by a chosen gender that differs.
            user.setGender(task.presenter.currentUser.getGender() != null
                    ? task.presenter.currentUser.getGender().mValue : GenderType.UNKNOWN.mValue);
            if (task.presenter.gender != null && task.presenter.gender != task.presenter.currentUser.getGender()) {
                user.setGender(task.presenter.gender.mValue);
            }
            user.setAvatar(response.mUploadKey);
            task.presenter.saveProfile(user, response.mUploadKey);
        }
    }
}
