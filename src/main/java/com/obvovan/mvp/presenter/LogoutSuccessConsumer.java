/*
 * Completes a successful logout. It calls DoutianApp.currentUser.logout() and posts ViewCache
 * whether or not a view is attached. With a view, it also calls onCodeFailed, onCodeSent and
 * popBackStack, in that order, and then posts NoteChangedEvent.
 */
package com.obvovan.mvp.presenter;

import com.c.logging.Logs;
import com.obvovan.DoutianApp;
import com.obvovan.doutian.eventBus.NoteChangedEvent;
import com.obvovan.event.ViewCache;
import com.obvovan.mvp.view.VerifyCodeView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class LogoutSuccessConsumer implements Consumer<Object> {
    private final CacheSettingPresenter presenter;

    @Override
    public final void accept(Object data) {
        BasePresenter basePresenter = presenter;
        Logs.tag("setting").debugObject("logout suss");
        DoutianApp.currentUser.logout();
        EventBus.getDefault().post(new ViewCache());
        if (basePresenter.view != null) {
            ((VerifyCodeView)basePresenter.view).onCodeFailed();
            ((VerifyCodeView)basePresenter.view).onCodeSent();
            ((VerifyCodeView)basePresenter.view).popBackStack();
            EventBus.getDefault().post(new NoteChangedEvent());
        }
    }

    public LogoutSuccessConsumer(CacheSettingPresenter presenter) {
        this.presenter = presenter;
    }
}
