/*
 * Profile callback bound to one nickname: on success it stores that nickname on the presenter's
 * currentUser; on error it passes the message to the view's showLocation if a view is attached.
 */
package com.obvovan.doutian.setting;

import com.obvovan.doutian.interaction.NoteUserActions;

final class NicknameEditCallback implements NoteUserActions.ProfileCallback {

    final ProfileSettingPresenter presenter;
    final String nickName;

    NicknameEditCallback(ProfileSettingPresenter presenter, String nickName) {
        this.presenter = presenter;
        this.nickName = nickName;
    }

    @Override
    public final void onSuccess() {
        presenter.currentUser.setNickName(nickName);
    }

    @Override
    public final void onError(String err) {
        if (presenter.view != null) {
            presenter.view.showLocation(err);
        }
    }
}
