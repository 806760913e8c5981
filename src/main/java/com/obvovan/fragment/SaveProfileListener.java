/*
 * Saves profile edits on click: an empty nickname is rejected with a toast, unchanged data just
 * pops the back stack, and otherwise only the changed fields are sent, with the cropped avatar
 * uploaded first when one was chosen and its file exists.
 */
package com.obvovan.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.model.User;
import com.obvovan.mvp.presenter.AvatarPresenter;
import com.obvovan.mvp.presenter.AvatarErrorConsumer;
import com.obvovan.mvp.presenter.AvatarUploadTokenConsumer;
import com.obvovan.util.FileUtils;
import com.obvovan.util.ToastUtils;
import com.velbeno.retrofit.function.ResponseMapper;

final class SaveProfileListener implements View.OnClickListener {

    private final EditProfileFragment profileFragment;

    @Override
    public final void onClick(View v) {
        AvatarPresenter presenter = this.profileFragment.presenter;
        if (TextUtils.isEmpty(presenter.nickName)) {
            // TextUtils.isEmpty treats both null and an empty string as missing.
            ToastUtils.showToast(R.string.user_name_null_tips, new Object[0]);
        } else if (presenter.avatarChanged || !presenter.nickName.equals(presenter.currentUser.getNickName()) || (presenter.newGender != null && presenter.newGender != presenter.currentUser.getGender())) {
            // showGenderEditor is called on both save paths below, before either request starts.
            presenter.view.showGenderEditor();
            // An avatarChanged flag with no cropped file, or a file that no longer exists, falls
            // through to this text-only update, so only nickname and gender are sent.
            if (!presenter.avatarChanged || presenter.croppedAvatarFile == null || !presenter.croppedAvatarFile.exists()) {
                // only the changed fields are sent
                User user = new User();
                // Example: a nickname changed from "a" to "b" with the gender unchanged gives a
                // User carrying only the nickname "b".
                if (!presenter.nickName.equals(presenter.currentUser.getNickName())) {
                    user.setNickName(presenter.nickName);
                }
                if (presenter.newGender != null && presenter.newGender != presenter.currentUser.getGender()) {
                    user.setGender(presenter.newGender.mValue);
                }
                presenter.updateProfile4(user);
            } else {
                // Requests an upload token for the cropped file's extension; the unwrapped
                // response and any error go to consumers bound to the presenter.
                DoutianApp.getApiService().getUploadToken(FileUtils.getFileExtension(presenter.croppedAvatarFile.getAbsolutePath())).map(new ResponseMapper<>()).subscribe(new AvatarUploadTokenConsumer(presenter), new AvatarErrorConsumer(presenter));
            }
        } else {
            presenter.view.popBackStack();
        }
    }

    SaveProfileListener(EditProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
