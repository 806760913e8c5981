/*
 * Failure callback for logout on the cache settings screen: after ErrorToastConsumer handles the
 * throwable, it writes a debug log under the setting tag and calls onCodeSent on an attached view.
 */
package com.obvovan.mvp.presenter;

import com.c.logging.Logs;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;

public final class LogoutErrorConsumer extends ErrorToastConsumer {
    final CacheSettingPresenter presenter;

    public LogoutErrorConsumer(CacheSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        super.accept(throwable);
        Logs.tag("setting").debugObject("logout fail");
        if (presenter.view != null) {
            presenter.view.onCodeSent();
        }
    }
}
