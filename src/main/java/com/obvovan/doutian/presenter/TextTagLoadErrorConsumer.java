/*
 * Handles a failed tag request: after the base ErrorToastConsumer step it clears the presenter's
 * loading flag so another request can start, then shows the current tag list again.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

public final class TextTagLoadErrorConsumer extends ErrorToastConsumer {
    final TextTagPresenter presenter;

    public TextTagLoadErrorConsumer(TextTagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        presenter.loading = false;
        if (presenter.view != null) {
            presenter.tagList.isEmpty();
        }
        presenter.updateView();
    }
}
