/*
 * Receives an upload token and, for a logged-in user, uploads croppedAvatarFile as the multipart
 * "file" part under that token. It retries up to three times as RetryPredicate.DEFAULT allows.
 * Success goes to UserUpdateConsumer with the same token response; failure goes to
 * AvatarUploadErrorConsumer.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.UploadTokenResponse;
import com.obvovan.util.RetryPredicate;
import com.velbeno.retrofit.multipart.MultipartUtils;
import com.velbeno.retrofit.multipart.ProgressListener;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.functions.Consumer;

import java.io.File;

public final class AvatarUploadTokenConsumer implements Consumer<UploadTokenResponse> {
    final AvatarPresenter presenter;

    public AvatarUploadTokenConsumer(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(UploadTokenResponse uploadTokenResponse) throws Exception {
        UploadTokenResponse response = uploadTokenResponse;
        // When logged out, nothing is uploaded and neither callback runs.
        if (DoutianApp.currentUser.isLogined()) {
            String token = response.mUploadToken;
            // croppedAvatarFile must already be set, so an accepted crop has to happen before this
            // consumer runs.
            String path = presenter.croppedAvatarFile.getAbsolutePath();
            // NonRetryableFilter returns false from every onProgress call.
            ProgressListener filter = NonRetryableFilter.DEFAULT_FILTER;
            DoutianApp.getApiService().uploadFile(token, MultipartUtils.createPart("file", new File(path), filter))
            .retry(3L, RetryPredicate.DEFAULT)
            .map(new ResponseMapper())
            .subscribe(new UserUpdateConsumer(this, response), new AvatarUploadErrorConsumer(this));
        }
    }
}
