/*
 * Handles a successful profile update for an existing user, with the same steps as
 * RegisterSuccessConsumer: RouteCache at most once per presenter, closing an attached view, and
 * clearing the new-user flag.
 */
package com.obvovan.doutian.register;

import com.obvovan.DoutianApp;
import com.obvovan.event.RouteCache;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

final class UpdateProfileSuccessConsumer implements Consumer {
    private final EditProfilePresenter presenter;

    UpdateProfileSuccessConsumer(EditProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object actionResponse) {
        EditProfilePresenter presenter = this.presenter;
        if (!presenter.eventPosted) {
            EventBus.getDefault().post(new RouteCache());
            presenter.eventPosted = true;
        }
        // The null check covers a screen that was detached before the response arrived.
        if (presenter.view != null) {
            presenter.view.showBirthdayEditor();
            presenter.view.popBackStack();
        }
        // Later saves then send only the changed fields.
        DoutianApp.currentUser.setIsNewUser(false);
    }
}
