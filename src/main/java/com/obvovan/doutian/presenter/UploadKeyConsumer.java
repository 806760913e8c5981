/*
 * Receives the upload key for the new avatar and uploads the presenter's avatarFile under it.
 * Success passes the key response on to AvatarUploadHandler, and failure goes to
 * ImageUploadErrorConsumer.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.HeadImageUploadKeyResponse;
import com.obvovan.util.ImageUploader;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

final class UploadKeyConsumer implements Consumer {
    final AvatarPresenter presenter;

    UploadKeyConsumer(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        HeadImageUploadKeyResponse response = (HeadImageUploadKeyResponse) obj;
        // A user who logged out while the key was requested gets no upload, and the avatar chain
        // stops here.
        if (DoutianApp.currentUser.isLogined()) {
            ImageUploader.upload(response.mUploadKey, this.presenter.avatarFile.getAbsolutePath(), FalsePredicate.INSTANCE).map(new ResponseMapper<>())
                    .subscribe(new AvatarUploadHandler(this, response), new ImageUploadErrorConsumer(this));
        }
    }
}
