/*
 * Handles a failed avatar image upload by showing the default error toast, then calling
 * showBirthdayEditor on the presenter's view if it is still attached; no profile save follows.
 */
package com.obvovan.doutian.register;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class UploadErrorConsumer extends ErrorToastConsumer {
    final UploadKeyConsumer outer;

    UploadErrorConsumer(UploadKeyConsumer outer) {
        this.outer = outer;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (outer.presenter.view != null) outer.presenter.view.showBirthdayEditor();
    }
}
