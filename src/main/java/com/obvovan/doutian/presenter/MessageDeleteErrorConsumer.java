/*
 * Reacts to a failed message deletion: after the base ErrorToastConsumer step it ends the loading
 * state and shows the error's message, skipping the view calls once the view is detached.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.ui.view.MessageView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;

final class MessageDeleteErrorConsumer extends ErrorToastConsumer {
    final MessagePresenter presenter;

    MessageDeleteErrorConsumer(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        if (this.presenter.view != null) {
            ((MessageView) this.presenter.view).hideLoading();
            ((MessageView) this.presenter.view).showErrorMessage(throwable.getMessage());
        }
    }
}
