/*
 * Second step of the avatar save chain. It receives the upload key that uploadAvatar fetched and
 * uploads the presenter's avatarFile with that key. On success it hands the key to
 * UserUpdateConsumer, which sends the profile request; on failure it hands off to
 * AvatarUploadErrorConsumer.
 */
package com.obvovan.doutian.setting;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.HeadImageUploadKeyResponse;
import com.obvovan.util.ImageUploader;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

final class AvatarUploadConsumer implements Consumer {

    final ProfileSettingPresenter presenter;
    final boolean dismissOnFinish;

    AvatarUploadConsumer(ProfileSettingPresenter presenter, boolean dismissOnFinish) {
        this.presenter = presenter;
        this.dismissOnFinish = dismissOnFinish;
    }

    @Override
    public final void accept(Object object) throws Exception {
        HeadImageUploadKeyResponse response = (HeadImageUploadKeyResponse) object;
        // When no user is logged in, the chain stops here and no success or error callback reaches
        // the view.
        if (DoutianApp.currentUser.isLogined()) {
            ImageUploader.upload(response.mUploadKey,
                    presenter.avatarFile.getAbsolutePath(), NoPartFilter.INSTANCE)
                    .map(new ResponseMapper<>())
                    .subscribe(
                            new UserUpdateConsumer(this, response, dismissOnFinish),
                            new AvatarUploadErrorConsumer(this));
        }
    }
}
