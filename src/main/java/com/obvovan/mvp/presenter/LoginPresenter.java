/*
 * Runs third-party login for a RetryView. login shows a logging-in message, then either goes
 * straight to the server request or starts the provider's own flow, which resumes in
 * LoginResultListener. continueLogin sends LoginRequests.requestLogin; success goes to
 * LoginSuccessConsumer, and failure shows the error and then offers a retry. While a view is
 * attached, the presenter is registered on the default EventBus, so a posted UserSession also
 * starts a login.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.account.login.LoginRequests;
import com.obvovan.account.login.WeChatLoginProvider;
import com.obvovan.event.UserSession;
import com.obvovan.mvp.view.RetryView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.security.SecurityInitializer;
import com.obvovan.view.SeriesThirdLoginItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LoginPresenter extends BasePresenter<RetryView> {
    @Override
    public final void attachView(RetryView view) {
        super.attachView(view);
        // Paired with the unregister in detachView; attaching twice without detaching would
        // register twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    public final void loginWithThirdPartyItem(SeriesThirdLoginItemView itemView) {
        LoginProvider provider = itemView.getThirdPlatItem();
        login(provider);
    }

    /**
     * A null provider is ignored, with no message or retry shown.
     */
    public final void login(LoginProvider loginMethod) {
        if (loginMethod != null) {
            SecurityInitializer.initialize(loginMethod);
            view.showError(view.getContext().getString(R.string.logging_in));
            // A WeChatLoginProvider always runs its own login flow, even when isLoggedIn is true;
            // other providers with an existing session go straight to the server login.
            if (!(loginMethod instanceof WeChatLoginProvider) && loginMethod.isLoggedIn()) {
                continueLogin(loginMethod);
            } else {
                loginMethod.login(view.getContext(), new LoginResultListener(this, loginMethod));
            }
        }
    }

    /**
     * Reached from login and from LoginResultListener once the provider holds credentials; the
     * error branch checks view because the request may finish after detach.
     */
    final void continueLogin(final LoginProvider loginMethod) {
        LoginRequests.requestLogin(loginMethod)
        .subscribe(new LoginSuccessConsumer(this, loginMethod), new ErrorToastConsumer(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (view != null) {
                    view.showRetry();
                }
            }
        });
    }

    /**
     * MAIN thread mode delivers on the UI thread, where login touches the view; sessions without
     * loginInfo are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onThirdPartyLoginEvent(UserSession session) {
        final LoginProvider loginMethod = session.loginInfo;
        if (loginMethod == null) {
            return;
        }
        login(loginMethod);
    }
}
