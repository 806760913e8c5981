/*
 * Handles a failed upload-key request only by delegating to ErrorToastConsumer; the presenter it
 * stores is not read here.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class UploadKeyErrorConsumer extends ErrorToastConsumer {
    final AvatarPresenter presenter;

    UploadKeyErrorConsumer(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
    }
}
