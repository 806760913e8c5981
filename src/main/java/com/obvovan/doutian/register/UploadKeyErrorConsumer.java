/*
 * Handles a failure to get the avatar upload key by showing the default error toast and calling
 * showBirthdayEditor if the view is still attached; no upload follows.
 */
package com.obvovan.doutian.register;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class UploadKeyErrorConsumer extends ErrorToastConsumer {
    final EditProfilePresenter presenter;

    UploadKeyErrorConsumer(EditProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (presenter.view != null) presenter.view.showBirthdayEditor();
    }
}
