package com.obvovan.doutian.presenter;

import com.obvovan.retrofit.consumer.ErrorToastConsumer;

public final class TextTagErrorConsumer extends ErrorToastConsumer {
    final TextTagPresenter2 presenter;

    public TextTagErrorConsumer(TextTagPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        // Clears loading after the toast. The tags already loaded are kept as they were.
        super.accept(throwable);
        this.presenter.loading = false;
        if (this.presenter.view != null) {
            this.presenter.tags.isEmpty();
        }
    }
}
