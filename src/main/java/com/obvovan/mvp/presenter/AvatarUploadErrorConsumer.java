/*
 * Failure callback for the avatar file upload: after ErrorToastConsumer handles the throwable, it
 * reaches the presenter through the token consumer and calls showBirthdayEditor if a view is
 * attached.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class AvatarUploadErrorConsumer extends ErrorToastConsumer {
    final AvatarUploadTokenConsumer outer;

    AvatarUploadErrorConsumer(AvatarUploadTokenConsumer outer) {
        this.outer = outer;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (outer.presenter.view != null) {
            outer.presenter.view.showBirthdayEditor();
        }
    }
}
