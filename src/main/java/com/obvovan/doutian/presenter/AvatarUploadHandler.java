/*
 * Runs after the avatar image upload succeeds. It stores the upload key as the current user's
 * avatar and sends it to the profile-update API, whose success goes to NewUserHandler and whose
 * failure goes to ProfileUpdateErrorConsumer.
 */
package com.obvovan.doutian.presenter;

import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.HeadImageUploadKeyResponse;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.utility.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

final class AvatarUploadHandler implements Consumer {
    private final HeadImageUploadKeyResponse response;
    private final UploadKeyConsumer owner;

    AvatarUploadHandler(UploadKeyConsumer owner, HeadImageUploadKeyResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void accept(Object obj) {
        // If the user is no longer logged in, neither the local avatar nor the profile is changed.
        if (DoutianApp.currentUser.isLogined()) {
            DoutianApp.currentUser.setAvatar(this.response.mUploadKey);
            AvatarPresenter avatarPresenter = this.owner.presenter;
            String avatarKey = this.response.mUploadKey;
            Map<String, String> parameters = new HashMap<>();
            // An empty or null key leaves the map empty, so the profile request is still sent as
            // an empty JSON object.
            if (!TextUtils.isEmpty(avatarKey)) {
                parameters.put("key", avatarKey);
            }
            DoutianApp.getAccountApiService().updateProfile(JsonUtils.toJsonObject(parameters).toString()).map(new ResponseMapper<>()).subscribe(NewUserHandler.INSTANCE, new ProfileUpdateErrorConsumer(avatarPresenter));
        }
    }
}
