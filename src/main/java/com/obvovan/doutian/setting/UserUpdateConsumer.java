/*
 * Third step of the avatar save chain, run after the image upload succeeds. It builds a User from
 * the presenter's currentUser, overlays the edited nickname, birthday and gender, and sets the
 * avatar to the upload key. It then submits that user through submitProfile with the same key and
 * dismissOnFinish flag. Signature and locale edits are not applied here.
 */
package com.obvovan.doutian.setting;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.model.User;
import com.obvovan.model.response.HeadImageUploadKeyResponse;

import io.reactivex.functions.Consumer;

final class UserUpdateConsumer implements Consumer {

    private final AvatarUploadConsumer uploadHandler;
    private final HeadImageUploadKeyResponse response;
    private final boolean dismissOnFinish;

    UserUpdateConsumer(AvatarUploadConsumer uploadHandler, HeadImageUploadKeyResponse response, boolean dismissOnFinish) {
        this.uploadHandler = uploadHandler;
        this.response = response;
        this.dismissOnFinish = dismissOnFinish;
    }

    @Override
    public final void accept(Object object) {
        AvatarUploadConsumer uploadHandler = this.uploadHandler;
        HeadImageUploadKeyResponse response = this.response;
        boolean dismissOnFinish = this.dismissOnFinish;
        // When no user is logged in, submitProfile is never called and nothing reaches the view.
        if (DoutianApp.currentUser.isLogined()) {
            User user = new User(uploadHandler.presenter.currentUser);

            if (!TextUtils.equals(uploadHandler.presenter.nickName, uploadHandler.presenter.currentUser.getNickName())) {
                user.setNickName(uploadHandler.presenter.nickName);
            }
            if (!TextUtils.equals(uploadHandler.presenter.birthDay, uploadHandler.presenter.currentUser.getBirthDay())) {
                user.setBirthDay(uploadHandler.presenter.birthDay);
            }
            // Starts from the current gender and switches to the edited one only when it is
            // non-null and different. For example, a current MALE with an edited FEMALE sends
            // FEMALE's mValue, while a null edit keeps MALE.
            user.setGender(uploadHandler.presenter.currentUser.getGender().mValue);
            if (!(uploadHandler.presenter.gender == null || uploadHandler.presenter.gender == uploadHandler.presenter.currentUser.getGender())) {
                user.setGender(uploadHandler.presenter.gender.mValue);
            }
            user.setAvatar(response.mUploadKey);
            uploadHandler.presenter.submitProfile(user, response.mUploadKey, dismissOnFinish);
        }
    }
}
