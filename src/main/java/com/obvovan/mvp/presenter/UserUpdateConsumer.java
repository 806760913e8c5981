/*
 * After the avatar upload succeeds, it builds a User holding only the changed fields and, for a
 * logged-in user, sends it through updateProfile4. The nickname is included when it differs from
 * the current user's, and gender when newGender is set and differs. The avatar is always set to
 * the upload token string from the token response.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.model.User;
import com.obvovan.model.response.UploadTokenResponse;

import io.reactivex.functions.Consumer;

final class UserUpdateConsumer implements Consumer<Object> {
    private final AvatarUploadTokenConsumer uploadCallback;
    private final UploadTokenResponse uploadToken;

    @Override
    public final void accept(Object data) {
        AvatarUploadTokenConsumer outerResponse = uploadCallback;
        UploadTokenResponse uploadToken = this.uploadToken;
        if (DoutianApp.currentUser.isLogined()) {
            User user = new User();
            // nickName must be non-null because equals is called on it; for example, "Ann" against
            // a current "Ann" leaves the nickname out.
            if (!outerResponse.presenter.nickName.equals(outerResponse.presenter.currentUser.getNickName())) {
                user.setNickName(outerResponse.presenter.nickName);
            }
            if (outerResponse.presenter.newGender != null && outerResponse.presenter.newGender != outerResponse.presenter.currentUser.getGender()) {
                user.setGender(outerResponse.presenter.newGender.mValue);
            }
            user.setAvatar(uploadToken.mUploadToken);
            outerResponse.presenter.updateProfile4(user);
        }
    }

    UserUpdateConsumer(AvatarUploadTokenConsumer outerResponse, UploadTokenResponse uploadToken) {
        uploadCallback = outerResponse;
        this.uploadToken = uploadToken;
    }
}
