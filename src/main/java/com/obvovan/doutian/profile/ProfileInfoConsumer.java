/*
 * Applies a fetched user-info response to a ProfileFragment. A response without user info changes
 * nothing. Otherwise it picks the empty state or the signed-in content, binds the header, and
 * refreshes the cached current user when the profile is that user's.
 */
package com.obvovan.doutian.profile;

import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.response.UserInfoResponse;
import com.velbeno.utility.TextUtils;

import io.reactivex.functions.Consumer;

final class ProfileInfoConsumer implements Consumer<UserInfoResponse> {
    private final ProfileFragment fragment;

    ProfileInfoConsumer(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(UserInfoResponse userInfoResponse) throws Exception {
        if (userInfoResponse.mUserInfo != null) {
            // The empty state is chosen only for a MyProfileFragment while signed out. A signed-in
            // user, or any other profile fragment, gets the content view with the refresh button
            // and empty layout hidden.
            boolean showEmpty = (DoutianApp.currentUser.isLogined() || !(this.fragment instanceof MyProfileFragment)) ? false : true;
            if (showEmpty) {
                this.fragment.showEmptyState();
            } else {
                this.fragment.mRefreshButton.setVisibility(View.GONE);
                this.fragment.emptyLayout.setVisibility(View.GONE);
                this.fragment.mLoginSuccessView.setVisibility(View.VISIBLE);
            }
            this.fragment.header.bindHeader(userInfoResponse.mUserInfo, this.fragment.getContext());
            if (TextUtils.isEqual(userInfoResponse.mUserInfo.mUserId, String.valueOf(DoutianApp.currentUser.getUserId()))) {
                DoutianApp.currentUser.updateFromUser(userInfoResponse.mUserInfo);
            }
        }
    }
}
