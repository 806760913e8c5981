/*
 * Presenter for a LoadingView that adds no behaviour of its own; attach and detach simply delegate
 * to BasePresenter.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.mvp.view.LoadingView;

public final class DelegatingViewPresenter extends BasePresenter<LoadingView> {
    @Override
    public final void attachView(LoadingView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
