/*
 * Profile screen for the signed-in user, built on ProfileFragment. Before loading it points
 * profileUserId at the current user, and it adds a collection tab titled with the folder count. It
 * listens on the default EventBus from view creation until view destruction. Logout hides the
 * title bar's left button and shows the empty state. Login retargets the screen and reloads it
 * through the refresh button. Follow changes adjust the follow count shown in the header.
 */
package com.obvovan.doutian.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.collect.CollectFragment;
import com.obvovan.doutian.eventBus.FollowChangeEvent;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.event.RouteCache;
import com.obvovan.event.ViewCache;
import com.obvovan.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MyProfileFragment extends ProfileFragment {
    /**
     * Builds the fragment with an empty argument bundle and sends no request itself.
     */
    public static MyProfileFragment fetchUserInfo() {
        MyProfileFragment fragment = new MyProfileFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final Fragment createFragment(int pos) {
        // Page 1 is the owner's collection folders with the create button, the other the owner's
        // note list (guest false both), keyed by the current profileUserId as a string.
        if (pos == 1) {
            return CollectFragment.newInstance("" + this.profileUserId, false);
        }
        return UserNoteListFragment.newInstance("" + this.profileUserId, false);
    }

    @Override
    protected final void updateTabTitles() {
        super.updateTabTitles();
        // Before user info arrives the count is 0, so the collection title is formatted with 0
        // instead of reading a null user.
        int collectFolderNum = userInfo == null ? 0 : userInfo.mCollectFolderCount;
        titles.add(StringUtils.getString(R.string.profile_collect, collectFolderNum));
    }

    @Override
    protected final void loadProfile() {
        // While signed out, profileUserId keeps whatever value it already had, and the base load
        // still runs.
        if (DoutianApp.currentUser.isLogined()) {
            this.profileUserId = DoutianApp.currentUser.getUserId();
        }
        super.loadProfile();
    }

    @Override
    protected final void setupTitleBar() {
        super.setupTitleBar();
        if (DoutianApp.currentUser.isLogined()) {
            this.mTitleRoot.getLeftButton().setVisibility(View.VISIBLE);
        } else {
            this.mTitleRoot.getLeftButton().setVisibility(View.GONE);
        }
    }

    public final void refreshForLoginUser() {
        // Does nothing before the refresh button exists or while signed out. Otherwise it
        // retargets the profile to the current user and reloads by running the button's click
        // handler.
        if (this.mRefreshButton != null && DoutianApp.currentUser.isLogined()) {
            this.profileUserId = DoutianApp.currentUser.getUserId();
            this.mRefreshButton.performClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLogoutEvent(ViewCache viewCache) {
        this.mTitleRoot.getLeftButton().setVisibility(View.GONE);
        showEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginEvent(RouteCache loginEvent) {
        // Retargets the screen to the newly signed-in user, then reloads by simulating a tap on
        // the refresh button.
        this.profileUserId = DoutianApp.currentUser.getUserId();
        this.mRefreshButton.performClick();
        this.mTitleRoot.getLeftButton().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFollowChange(FollowChangeEvent followChange) {
        if (followChange != null && this.userInfo != null) {
            // Following adds one and unfollowing subtracts one, with a floor of zero: a count of 0
            // that receives an unfollow stays at 0. The header is then rebound so it shows the new
            // number.
            if (UserInfo.isFollowed(followChange.relation)) {
                this.userInfo.mFollowCount++;
            } else {
                this.userInfo.mFollowCount--;
                if (this.userInfo.mFollowCount < 0) {
                    this.userInfo.mFollowCount = 0;
                }
            }
            if (this.header != null) {
                this.header.bindHeader(this.userInfo, getContext());
            }
        }
    }
}
