/*
 * Runs once the profile update succeeds. It posts a RouteCache event on the default EventBus and
 * clears the current user's new-user flag, using one shared instance.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.event.RouteCache;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

final class NewUserHandler implements Consumer {
    static final Consumer INSTANCE = new NewUserHandler();

    @Override
    public final void accept(Object obj) {
        EventBus.getDefault().post(new RouteCache());
        DoutianApp.currentUser.setIsNewUser(false);
    }

    private NewUserHandler() {}
}
