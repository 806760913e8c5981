/*
 * Handles a successful server login. It updates the current user from the response and saves the
 * provider's platform id and the last avatar URL list in AppPreferences. With a view attached, it
 * opens the new-user guide for a user status of 1, posts RouteCache for anything else, and then
 * calls showRetry followed by hideRetry.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.event.RouteCache;
import com.obvovan.model.response.LoginResponse;
import com.obvovan.mvp.view.RetryView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.AppPreferences;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class LoginSuccessConsumer implements Consumer<LoginResponse> {
    private final LoginPresenter presenter;
    private final LoginProvider loginMethod;

    @Override
    public final void accept(LoginResponse response) {
        BasePresenter basePresenter = presenter;
        LoginProvider loginMethod = this.loginMethod;
        LoginResponse loginResponse = response;
        DoutianApp.currentUser.updateFromLoginResponse(loginResponse);
        AppPreferences.setLastThirdPlatform(loginMethod.getPlatformId());
        // The list has at most one entry, the returned user's avatar; a response without mUser
        // stores an empty list.
        ArrayList<String> headUrls = new ArrayList<String>();
        if (loginResponse.mUser != null) {
            headUrls.add(loginResponse.mUser.mAvatar);
        }
        AppPreferences.setLastUserHeadUrls(headUrls);
        // The preference writes above happen even after detach; only navigation and the view calls
        // need a view.
        if (basePresenter.view != null) {
            // Only a status of exactly 1 opens the guide; any other value, or no user, posts
            // RouteCache instead.
            if (loginResponse.mUser != null && loginResponse.mUser.mUserStatus == 1) {
                Navigator.openNewUserGuide(((RetryView)basePresenter.view).getContext());
            } else {
                EventBus.getDefault().post(new RouteCache());
            }
            ((RetryView)basePresenter.view).showRetry();
            ((RetryView)basePresenter.view).hideRetry();
        }
    }

    LoginSuccessConsumer(LoginPresenter presenter, LoginProvider loginMethod) {
        this.presenter = presenter;
        this.loginMethod = loginMethod;
    }
}
