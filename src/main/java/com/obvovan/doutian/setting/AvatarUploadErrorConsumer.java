/*
 * Error handler for the image upload: it shows the toast from ErrorToastConsumer, calls
 * showBirthdayEditor on the view, and pops back only when dismissOnFinish is set.
 */
package com.obvovan.doutian.setting;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class AvatarUploadErrorConsumer extends ErrorToastConsumer {

    final AvatarUploadConsumer uploadConsumer;

    AvatarUploadErrorConsumer(AvatarUploadConsumer uploadConsumer) {
        this.uploadConsumer = uploadConsumer;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        // Both view calls are skipped once the view has been detached and is null.
        if (uploadConsumer.presenter.view != null) {
            uploadConsumer.presenter.view.showBirthdayEditor();
        }
        if (uploadConsumer.dismissOnFinish && uploadConsumer.presenter.view != null) {
            uploadConsumer.presenter.view.popBackStack();
        }
    }
}
