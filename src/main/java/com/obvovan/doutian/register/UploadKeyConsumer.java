/*
 * Receives the avatar upload key and uploads avatarFile under it, passing NonePartFilter as the
 * progress listener. Success goes to AvatarUploadSuccessConsumer, which saves the profile with
 * that key, and failure goes to UploadErrorConsumer.
 */
package com.obvovan.doutian.register;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.HeadImageUploadKeyResponse;
import com.obvovan.util.ImageUploader;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

final class UploadKeyConsumer implements Consumer {
    final EditProfilePresenter presenter;

    UploadKeyConsumer(EditProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) throws Exception {
        HeadImageUploadKeyResponse response = (HeadImageUploadKeyResponse) o;
        // A user who logged out while the key request was pending gets neither an upload nor a
        // save.
        if (DoutianApp.currentUser.isLogined()) {
            ImageUploader.upload(response.mUploadKey,
                    presenter.avatarFile.getAbsolutePath(), NonePartFilter.INSTANCE)
                    .map(new ResponseMapper<>())
                    .subscribe(new AvatarUploadSuccessConsumer(this, response), new UploadErrorConsumer(this));
        }
    }
}
