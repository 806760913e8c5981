/*
 * Base for these presenters: it holds one view in a public field, set by attachView and cleared by
 * detachView. Callbacks check that field for null because the view may be detached before
 * asynchronous results arrive.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.mvp.view.BaseView;
import com.facebook.common.internal.Preconditions;

public abstract class BasePresenter<T extends BaseView> {
    public T view;

    public void attachView(T view) {
        // checkNotNull rejects a null view, so a non-null field always means a view is bound.
        this.view = Preconditions.checkNotNull(view);
    }

    public void detachView(){
        this.view = null;
    }

    public final boolean isViewAttached() {
        return view != null;
    }

    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }
}
