/*
 * Handles a failed tag search. It delegates to ErrorToastConsumer and then clears the presenter's
 * loading flag, the same flag that TextTagResultHandler clears on success.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

public final class TextTagErrorConsumer extends ErrorToastConsumer {
    final TextTagSearchPresenter presenter;

    public TextTagErrorConsumer(TextTagSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        this.presenter.loading = false;
        if (this.presenter.view != null) {
            this.presenter.tags.isEmpty();
        }
    }
}
