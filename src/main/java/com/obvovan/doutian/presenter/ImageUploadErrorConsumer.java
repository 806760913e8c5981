/*
 * Handles a failed avatar image upload only by delegating to ErrorToastConsumer; the owner it
 * stores is not read here.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class ImageUploadErrorConsumer extends ErrorToastConsumer {
    final UploadKeyConsumer owner;

    ImageUploadErrorConsumer(UploadKeyConsumer owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
    }
}
