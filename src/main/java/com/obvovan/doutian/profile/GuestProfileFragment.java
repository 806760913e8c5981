/*
 * Shows another user's profile, taking the user id from the hosting activity's intent and closing
 * the screen when no positive id is found. It builds two tabs, index 0 for the user's notes and
 * index 1 for collections, whose titles carry counts from userInfo, and it logs an event on tab
 * switches. The title bar has back and share buttons plus a follow button. The follow button
 * appears only on the notes tab while the user is not followed, and clicking it toggles the
 * relation and refreshes the title and header.
 */
package com.obvovan.doutian.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.collect.CollectFragment;
import com.obvovan.doutian.common.BaseTabPagerFragment;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.detail.BottomPopFragment;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.util.StringUtils;

public class GuestProfileFragment extends ProfileFragment

{
    /**
     * Intent extra key read by loadProfile; its value is the user id as a string.
     */
    public static String userIdParam = "user_id_param";

    public static GuestProfileFragment fetchUserInfo() {
        return new GuestProfileFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View ret=super.onCreateView(inflater, container, savedInstanceState);
        // Assigned after super.onCreateView, replacing whatever listener tabClickListener held at
        // that point.
        tabClickListener = new BaseTabPagerFragment.OnTabSwitchListener() {
            @Override
            public void onTabSwitched(int oldPosition, int newPosition) {
                // Positions past the current titles send no event.
                if (newPosition >= titles.size())
                    return;
                if (newPosition == 1) {
                    KanasLogger.sendEvent("CLICK_COLLECTION_LIST_BUTTON");
                } else if (newPosition == 0) {
                    KanasLogger.sendEvent("CLICK_NOTE_LIST_BUTTON");
                }
            }
        };
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setTitleVisibility(int tabPosition) {
        // The follow button shows only on tab 0 with a loaded user who is not yet followed; every
        // other case hides it and centers the title against the right button.
        if (tabPosition == 0 && userInfo!=null &&
                !UserInfo.isFollowed(userInfo.mRelation)) {
            if (mTopFollow != null)
                mTopFollow.setVisibility(View.VISIBLE);
            centerTitleOnFollowButton();
        } else {
            if (mTopFollow != null)
                mTopFollow.setVisibility(View.GONE);
            centerTitleOnRightButton();
        }
    }
    /**
     * 读取用户Profile
     */
    @Override
    protected void loadProfile() {
        Intent intent = getActivity().getIntent();
        // A missing or unparsable extra leaves profileUserId at its current value, so an id of
        // "abc" only prints the exception and then reaches the check below.
        if (intent != null && intent.hasExtra(userIdParam)) {
            String id = intent.getStringExtra(userIdParam);
            try {
                profileUserId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        // Zero or negative ids close the activity and skip super.loadProfile, so no profile is
        // requested.
        if (profileUserId <= 0) {
            getActivity().finish();
            return;
        }
        super.loadProfile();
    }

    /**
     * 设置标题栏
     */
    @Override
    protected void setupTitleBar() {
        mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector,
                R.drawable.share_selector, 0);
        mTitleRoot.setRightVisible(View.VISIBLE);
        // The right-button listener is assigned through the object returned by
        // setLeftClickListener.
        mTitleRoot.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = getPageParams();
                            //自己的ID
                params.putString("shared_user_id",
                        DoutianApp.currentUser.getUserId() + "");
                // Logs the event with the viewer's own id before closing the activity.
                KanasLogger.sendEventWithParams("SHARE", params);

                getActivity().finish();
            }
        }).rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from requireLogin ends the click with no logging or share sheet.
                if (NoteUserActions.requireLogin(getContext())) {
                    return;
                }
                Bundle params = getPageParams();
                params.putString("shared_user_id", DoutianApp.currentUser.getUserId() + "");
                KanasLogger.sendEventWithParams("SHARE", params);
                //用户信息点击分享
                BottomPopFragment shareDialog = BottomPopFragment.newForUser(profileUserId + "");
                shareDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling the sheet logs CANCEL_SHARE with the profile user's id
                        // instead.
                        Bundle params = getPageParams();
                        params.putString("shared_user_id", profileUserId + "");
                        KanasLogger.sendEventWithParams("CANCEL_SHARE", params);
                    }
                });
                shareDialog.show(getFragmentManager(), "GuestProfileFragment");
            }
        };
    }

    @Override
    public String getPageName() {
        return "PERSONAL_CENTER";
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 1 gives the collections list and every other position the notes list, both for
        // the profile user.
        if (position == 1) {
            return CollectFragment.newInstance(profileUserId + "", true);
        }
        return UserNoteListFragment.newInstance(profileUserId + "", true);
    }

    @Override
    protected void updateTabTitles() {
        // Cleared first so repeated calls do not append duplicates; titles are added in the same
        // order as the positions createFragment serves.
        titles.clear();
        // With no userInfo loaded yet, both counts read 0.
        int publishNum = userInfo == null ? 0 : userInfo.mNoteCount;
        titles.add(StringUtils.getString(R.string.profile_publish, publishNum));
        int collectFolderNum = userInfo == null ? 0 : userInfo.mCollectFolderCount;
        titles.add(StringUtils.getString(R.string.profile_collect, collectFolderNum));
    }

    @OnClick(R.id.follow_button_title)
    void followClick() {
        // Clicks before the profile has loaded are ignored.
        if (userInfo == null) {
            return;
        }
        NoteUserActions.toggleFollow(getContext(), null, userInfo,
                new NoteUserActions.FollowCallback() {
                    @Override
                    public void onRelationChanged(UserInfo user) {
                        // Copies the new relation into the cached userInfo so later
                        // setTitleVisibility calls see the current follow state.
                        userInfo.mRelation = user.mRelation;
                        if (mTopFollow != null) {
                            mTopFollow.setVisibility(View.GONE);
                        }
                        centerTitleOnRightButton();
                        // Only a ProfileHeaderPresenter header is told about the new follow state.
                        if (header instanceof ProfileHeaderPresenter) {
                            ((ProfileHeaderPresenter) header).updateFollowState(userInfo);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Unlike onRelationChanged, this restores the follow button and centers
                        // the title on it again.
                        if (mTopFollow != null) {
                            mTopFollow.setVisibility(View.VISIBLE);
                        }
                        centerTitleOnFollowButton();
                        if (header instanceof ProfileHeaderPresenter) {
                            ((ProfileHeaderPresenter) header).updateFollowState(userInfo);
                        }
                    }
                });
    }

    private void centerTitleOnFollowButton() {
        // Fresh WRAP_CONTENT params replace the title's existing layout params, dropping any rules
        // they held.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.follow_button_title);
        mTitleRoot.getTitleText().setLayoutParams(params);
    }

    private void centerTitleOnRightButton() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.right_btn);
        mTitleRoot.getTitleText().setLayoutParams(params);
    }
}
