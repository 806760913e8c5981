/*
 * Success handler for the profile update. It posts a RouteCache event on the default EventBus,
 * calls showBirthdayEditor and popBackStack on an attached view whatever dismissOnFinish was, and
 * clears the user's new-user flag.
 */
package com.obvovan.doutian.setting;

import com.obvovan.DoutianApp;
import com.obvovan.event.RouteCache;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

final class ProfileUpdateConsumer implements Consumer {

    private final ProfileSettingPresenter presenter;

    ProfileUpdateConsumer(ProfileSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object object) {
        ProfileSettingPresenter presenter = this.presenter;
        EventBus.getDefault().post(new RouteCache());
        if (presenter.view != null) {
            presenter.view.showBirthdayEditor();
            presenter.view.popBackStack();
        }
        DoutianApp.currentUser.setIsNewUser(false);
    }
}
