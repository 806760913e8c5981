/*
 * Error callback for a profile request: the ErrorToastConsumer base handles the throwable first,
 * then showBirthdayEditor is called on the presenter's view if one is still attached.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

public final class AvatarErrorConsumer extends ErrorToastConsumer {
    final AvatarPresenter presenter;

    public AvatarErrorConsumer(AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (presenter.view != null) {
            presenter.view.showBirthdayEditor();
        }
    }
}
