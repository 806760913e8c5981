/*
 * Applies a successful profile update. For a logged-in user it copies the returned nickname and
 * avatar into the current user. It then posts CacheSlot and, if a view is attached, calls
 * showBirthdayEditor and popBackStack.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.event.CacheSlot;
import com.obvovan.model.CurrentUser;
import com.obvovan.model.User;
import com.obvovan.model.response.UserResponse;
import com.obvovan.mvp.view.ProfileEditView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

final class ProfileUpdateConsumer implements Consumer<UserResponse> {
    private final AvatarPresenter presenter;

    @Override
    public final void accept(UserResponse response) {
        BasePresenter basePresenter = presenter;
        UserResponse userResponse = response;
        CurrentUser currentUser = DoutianApp.currentUser;
        User user = userResponse.mUser;
        if (currentUser.isLogined()) {
            // Both values are written in one startEdit session and saved by commitChanges; gender
            // from the response is not copied.
            CurrentUser editor = currentUser.startEdit();
            editor.setNickName(user.mNickName);
            editor.setAvatar(user.mAvatar);
            editor.commitChanges();
        }
        // Posted even when the user is logged out or the view is detached.
        EventBus.getDefault().post(new CacheSlot());
        if (basePresenter.view != null) {
            ((ProfileEditView)basePresenter.view).showBirthdayEditor();
            ((ProfileEditView)basePresenter.view).popBackStack();
        }
    }

    ProfileUpdateConsumer(AvatarPresenter presenter) {
        this.presenter = presenter;
    }
}
