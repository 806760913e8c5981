/*
 * Shows a user profile: a header with avatar, name, counts and follow state, above a tab pager of
 * that user's notes. initViews() sets the tab title, starts loadProfile(), and configures the
 * title bar. loadProfile() and reloadProfile() either show a login prompt or call fetchUserInfo().
 * That method requests the user from the API service and hands the mapped result to
 * ProfileInfoConsumer; on an error it falls back to showEmptyState(). The header presenter writes
 * the received UserInfo into the shared userInfo field, which updateTabTitles(), followClick() and
 * the page-parameter code all read. Subclasses supply profileUserId; MyProfileFragment gets the
 * login-dependent branches.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.HomeActivity;
import com.obvovan.activity.SettingActivity;
import com.obvovan.doutian.callback.Refreshable;
import com.obvovan.doutian.common.BaseTabPagerFragment;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.image.KwaiImageView;
import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.StringUtils;
import com.obvovan.view.CustomTextView;
import com.c.logging.Logs;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.utility.DeviceUtils;

import java.util.Map;

public abstract class ProfileFragment extends BaseTabPagerFragment {

    /**
     * Id of the user whose profile is shown; each network path and event parameter is skipped when
     * it is 0 or negative.
     */
    protected long profileUserId;

    /**
     * Latest profile data, written by bindHeader and shared by the tab title, the follow button
     * and the header; null until a load succeeds.
     */
    protected UserInfo userInfo;


    @BindView(R.id.empty_text)
    CustomTextView emptyTextView;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.empty_img)
    ImageView emptyImage;
    @BindView(R.id.refresh_button)
    LinearLayout mRefreshButton;
    @BindView(R.id.login_success_show)
    View mLoginSuccessView;
    @BindView(R.id.refresh_text)
    TextView mRefreshText;
    @BindView(R.id.follow_button_title)
    View mTopFollow;
    @BindView(R.id.login_refresh_text)
    TextView mLoginRefreshText;





    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Layout ids and the refresh handler are configured before super.onActivityCreated runs,
        // so they are in place for whatever the base class does during that call.
        setLoginLayoutId(R.id.profile_login_layout);
        setNoDataLayoutId(R.id.profile_no_data_layout);
        setRefreshHandler("", "", new Refreshable() {
            @Override
            public void refresh() {
                reloadProfile();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void loadProfile() {
        // Own profile while logged out: there is no user to fetch, so the login prompt from
        // showEmptyState() is shown instead.
        if (!DoutianApp.currentUser.isLogined() && this instanceof MyProfileFragment) {
            showEmptyState();
        } else {
            fetchUserInfo();
        }
    }

    protected void setupTitleBar() {
        boolean showSetting = getActivity() instanceof HomeActivity;
        // Inside the home activity the left button is the settings icon; in any other host it is a
        // back arrow that finishes the activity. The right button gets a listener that does
        // nothing.
        mTitleRoot.setButtonsAndTitle(showSetting ? R.drawable.setup_selector : R.drawable.back_black_normal_selector, -1, 0);
        mTitleRoot.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showSetting) {
                            KanasLogger.sendEvent("SETTING");
                            Context context = getContext();
                            context.startActivity(SettingActivity.createIntent(context));
                        } else {
                            getActivity().finish();
                        }
                    }
                }).rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
    }


    @OnClick(R.id.login_refresh_text)
    void onLoginClick() {
        KanasLogger.sendEvent("CLICK_LOGIN_BUTTON");
        Navigator.openLogin(getContext());
    }

    /**
     * Runs from the refresh handler and from refreshAll(). A logged-out viewer of their own
     * profile is sent to login; otherwise the header is fetched again and every cached note-list
     * page is refreshed.
     */
    protected final void reloadProfile() {

        if (!DoutianApp.currentUser.isLogined() && this instanceof MyProfileFragment ) {

                Navigator.openLogin(getContext());

        }else {

            fetchUserInfo();
            if (pagerAdapter != null && pagerAdapter.fragmentCache != null) {
                Map<Integer, Fragment> pages = pagerAdapter.fragmentCache;
                if (pages != null) {
                    for (Fragment page : pages.values()) {
                        if (page instanceof UserNoteListFragment) {
                            // On the own profile the page's user id is reset to the current user,
                            // so a list created before login now queries the logged-in account.
                            if (this instanceof MyProfileFragment) {
                                ((UserNoteListFragment) page).setUserId("" + DoutianApp.currentUser.getUserId());
                            }
                            // The refresh is started by simulating a tap on the page's retry
                            // button, so the page runs its own reload path.
                            if (((UserNoteListFragment) page).mRefreshButton != null) {
                                ((UserNoteListFragment) page).mRefreshButton.performClick();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both branches show the empty layout and hide the profile content. Logged out on the own
     * profile, the layout becomes a login prompt with only the login text clickable. In every
     * other case, including a failed fetch for another user, it shows a no-network message with
     * the refresh button.
     */
    public final void showEmptyState() {
        if (!DoutianApp.currentUser.isLogined() && this instanceof MyProfileFragment) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setFocusable(true);
            mLoginSuccessView.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.drawable.blank_icon_man_normal);
            emptyTextView.setText(R.string.login_des);
            mLoginRefreshText.setText(R.string.login_regist);
            mRefreshButton.setVisibility(View.GONE);
            mLoginRefreshText.setVisibility(View.VISIBLE);
            mLoginRefreshText.setEnabled(true);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setFocusable(true);
            mLoginSuccessView.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.drawable.blank_icon_network_normal);
            emptyTextView.setText(R.string.no_network);
            mRefreshText.setText(R.string.refresh);
            mRefreshButton.setVisibility(View.VISIBLE);
            mLoginRefreshText.setVisibility(View.GONE);
        }
    }

    private void fetchUserInfo() {
        // With no positive user id nothing is requested and the screen keeps its current state.
        if (profileUserId > 0) {
            DoutianApp.getApiService().getUserInfo(profileUserId).map(new ResponseMapper<>())
                    .subscribe(new ProfileInfoConsumer(this), new ErrorToastConsumer() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The parent consumer reports the error first; showEmptyState() then
                            // replaces the profile content with the no-network or login layout.
                            super.accept(throwable);
                            showEmptyState();
                        }
                    });
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.profile_fagment_v3;
    }

    @Override
    public final void initViews() {
        updateTabTitles();
        loadProfile();
        setupTitleBar();
        mRefreshButton.setOnClickListener(new ProfileRetryClickListener(this));
    }

    final void refreshAll() {
        reloadProfile();
    }

    protected void updateTabTitles() {
        // The pager has exactly one title, the publish count; for example an mNoteCount of 12
        // gives the profile_publish string formatted with 12.
        titles.clear();
        int noteCount = 0;
        if (userInfo != null) {
            noteCount = userInfo.mNoteCount;
        }
        titles.add(StringUtils.format(R.string.profile_publish, noteCount));
    }


    @Override
    public Fragment createFragment(int position) {
        // Every position gets a note list for profileUserId; with one title there is one page.
        return UserNoteListFragment.newInstance("" + profileUserId, true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1202 is the request code profileIntroduce() passes to the signature editor, so returning
        // from it refreshes the signature via header.reset().
        if (requestCode == 1202) {
            header.reset();
        }
    }

    @Override
    public final HeaderHolder createHeader() {
        return new ProfileHeaderPresenter(rootView);
    }

    @Override
    public String getPageName() {
        return "PERSONAL_CENTER";
    }

    @Override
    public final Bundle getPageParams() {
        // Example: profileUserId 42 equal to the current user's id gives page_type "host" and
        // owner_user_id "42"; a different id gives "guest"; a non-positive id leaves the bundle
        // empty.
        Bundle params = new Bundle();
        Logs.debugObject("");
        if (profileUserId > 0) {
            if (profileUserId == DoutianApp.currentUser.getUserId()) {
                params.putString("page_type", "host");
            } else {
                params.putString("page_type", "guest");
            }
            params.putString("owner_user_id", "" + profileUserId);
        }
        return params;
    }

    public class ProfileHeaderPresenter extends HeaderHolder {
        private Context context;

        private String headUrl;

        @BindView(R.id.user_text_wrapper)
        public LinearLayout mUserWrapper;
        @BindView(R.id.avatar)
        public KwaiImageView mHeadIcon;
        @BindView(R.id.user_signature)
        public TextView mUserSignature;
        @BindView(R.id.followers)
        public TextView mFollowersView;
        @BindView(R.id.following)
        public TextView mFollowingView;
        @BindView(R.id.liked)
        public TextView mLikedView;
        @BindView(R.id.name)
        public TextView mNameView;
        @BindView(R.id.user_location)
        public View mUserLocationLayout;
        @BindView(R.id.location)
        public TextView mLocation;
        @BindView(R.id.switch_divider)
        View mSwitchDivider;
        @BindView(R.id.follow_button)
        View mFollowBtn;
        @BindView(R.id.follow_text)
        TextView mFollowText;
        @BindView(R.id.setting_layout)
        View mSettingLayout;


        public ProfileHeaderPresenter(View rootView) {
            // Passes the root view and the follow_button id to HeaderHolder.
            super(rootView, R.id.follow_button);
        }

        @Override
        public final void bindHeader(Object data, Context context) {
            int fansCount = 0;
            int followingCount = 0;
            int likedAndCollect = 0;
            UserInfo userInfo = (UserInfo) data;
            this.context = context;
            mHeadIcon.setPlaceHolderImage(R.drawable.profile_btn_avatar_secret);
            mUserLocationLayout.setVisibility(View.GONE);
            ProfileFragment.this.userInfo = userInfo;
            updateTabTitles();
            refreshTabs();

            if (ProfileFragment.this.userInfo != null) {

                new StringBuilder(" userinfo=").append(ProfileFragment.this.userInfo.mHeadUrl);
                // Ownership compares the profile's string user id with the current user's id
                // turned into a string; one's own profile shows the settings entry and any other
                // shows the follow button.
                boolean self = DeviceUtils.equals(ProfileFragment.this.userInfo.mUserId, "" + DoutianApp.currentUser.getUserId());

                if (!self) {
                    mFollowBtn.setVisibility(View.VISIBLE);
                    mSettingLayout.setVisibility(View.GONE);
                } else {
                    mFollowBtn.setVisibility(View.GONE);
                    mSettingLayout.setVisibility(View.VISIBLE);
                }
                updateFollowState(ProfileFragment.this.userInfo);

                mHeadIcon.bindUrl(ProfileFragment.this.userInfo.mHeadUrl);
                mNameView.setText(ProfileFragment.this.userInfo.mUserName);
                fansCount = ProfileFragment.this.userInfo.mFansCount;
                followingCount = ProfileFragment.this.userInfo.mFollowCount;
                // Liked is the sum of collections and likes; for example 3 collections and 5 likes
                // display 8.
                likedAndCollect = ProfileFragment.this.userInfo.mCollectCount + ProfileFragment.this.userInfo.mLikeCount;

                if (!DeviceUtils.isEmpty(ProfileFragment.this.userInfo.mPosition)) {
                    mLocation.setText(ProfileFragment.this.userInfo.mPosition);
                    mUserLocationLayout.setVisibility(View.VISIBLE);
                } else {
                    mUserLocationLayout.setVisibility(View.GONE);
                }
                if (!DeviceUtils.isEmpty(ProfileFragment.this.userInfo.mSignature)) {
                    mUserSignature.setText(ProfileFragment.this.userInfo.mSignature);
                } else if (ProfileFragment.this.profileUserId != DoutianApp.currentUser.mUserId) {
                    mUserSignature.setVisibility(View.GONE);
                }
                ProfileFragment.this.titleText.setText(ProfileFragment.this.userInfo.mUserName);
                // The title bar text is set but fully transparent, so it starts hidden.
                ProfileFragment.this.titleText.setAlpha(0);
                UserInfo shownInfo = ProfileFragment.this.userInfo;
                Bundle bundle = new Bundle();
                // Counts are sent as strings, with likes and collections combined as in the
                // header, and the event is sent through the deferred path.
                bundle.putString("follow_num", "" + shownInfo.mFollowCount);
                bundle.putString("note_num", "" + shownInfo.mNoteCount);
                bundle.putString("collection_num", "" + shownInfo.mCollectCount);
                bundle.putString("fans_num", "" + shownInfo.mFansCount);
                bundle.putString("owner_user_id", shownInfo.mUserId);
                int likeCount = shownInfo.mLikeCount;
                bundle.putString("like_and_collect_num", "" + (shownInfo.mCollectCount + likeCount));
                KanasLogger.sendEventDeferred("SHOW_PERSONAL_INFO", bundle);
            }
            mFollowersView.setText(String.valueOf(fansCount));
            mFollowingView.setText(String.valueOf(followingCount));
            mLikedView.setText(String.valueOf(likedAndCollect));
            headUrl = userInfo != null ? userInfo.mHeadUrl : null;
        }

        public final void updateFollowState(UserInfo userInfo) {
            // The follow button's selected state mirrors the relation, so the drawable and the
            // text stay in step.
            boolean followed = UserInfo.isFollowed(userInfo.mRelation);

            if (followed) {
                mFollowText.setText(R.string.followed);
                mFollowBtn.setSelected(true);
            } else {
                mFollowText.setText(R.string.follow);
                mFollowBtn.setSelected(false);
            }
        }

        @Override
        public final void reset() {
            // After the signature editor returns, the current user's signature is copied in only
            // when it is non-null and non-empty; otherwise the old text stays.
            if (DoutianApp.currentUser.getSignature() != null && DoutianApp.currentUser.getSignature().length() > 0) {
                mUserSignature.setText(DoutianApp.currentUser.getSignature());
            }
        }

        private void openFollowList() {
            KanasLogger.sendEvent("CLICK_FOLLOW_LIST_ENTRY");
            // The follow list and the fan list open the same user-list screen for profileUserId,
            // differing only in the last argument (1 here, 2 in openFanList).
            Navigator.openUserList(getContext(), "" + profileUserId, 1);
        }

        private void openFanList() {
            KanasLogger.sendEvent("CLICK_FANS_LIST_ENTRY");
            Navigator.openUserList(getContext(), "" + profileUserId, 2);
        }

        @OnClick(R.id.setting_layout)
        public void enter() {
            Bundle bundle = new Bundle();
            if (profileUserId > 0) {
                if (profileUserId == DoutianApp.currentUser.getUserId()) {
                    bundle.putString("page_type", "host");
                } else {
                    bundle.putString("page_type", "guest");
                }
                bundle.putString("owner_user_id", "" + profileUserId);
            }
            KanasLogger.sendEvent("PROFILE_MODIFY");
            // Logs the edit event and opens the profile editor; the page_type bundle built above
            // is not sent anywhere.
            Navigator.openProfileEdit(getContext());
        }


        @OnClick(R.id.user_text_wrapper)
        public void profileIntroduce() {
            // Only the own profile reacts; on other profiles tapping the name and signature area
            // does nothing.
            if (ProfileFragment.this instanceof MyProfileFragment) {
                Bundle bundle = new Bundle();
                if (profileUserId > 0) {
                    if (profileUserId == DoutianApp.currentUser.getUserId()) {
                        bundle.putString("page_type", "host");
                    } else {
                        bundle.putString("page_type", "guest");
                    }
                    bundle.putString("owner_user_id", "" + profileUserId);
                }
                KanasLogger.sendEventWithParams("CLICK_TO_ADD_PERSONAL_DESC", bundle);
                // Request code 1202 is matched in onActivityResult, which calls header.reset() to
                // show the edited signature.
                Navigator.openSignatureEditor(getActivity(), 1202);
            }
        }

        @OnClick(R.id.avatar)
        void avatarClick() {
            KanasLogger.sendEvent("CLICK_PERSONAL_PHOTO");
            Context context = getContext();
            // headUrl is the avatar URL from the last bindHeader call, or null if no profile has
            // been bound yet.
            String url = this.headUrl;
            String userId = "" + profileUserId;
            Intent intent = PreAvatarActivity.createIntent(context);
            intent.putExtra("headUrl", url);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }

        @OnClick(R.id.followers)
        void followersClick() {
            openFanList();
        }

        @OnClick(R.id.followers_text)
        void followiersTextClick() {
            openFanList();
        }

        @OnClick(R.id.following)
        void followingClick() {
            openFollowList();
        }

        @OnClick(R.id.following_text)
        void followingTextClick() {
            openFollowList();
        }

        @OnClick(R.id.follow_button)
        void followClick() {
            // With no profile loaded the tap is ignored. On success only the relation is copied
            // into the held userInfo, so the other counts stay as last loaded, and onComplete
            // ensures the button stays visible.
            if (ProfileFragment.this.userInfo != null) {
                NoteUserActions.toggleFollow(getContext(), null, ProfileFragment.this.userInfo, new NoteUserActions.FollowCallback() {
                    @Override
                    public void onRelationChanged(UserInfo userInfo) {
                        ProfileFragment.this.userInfo.mRelation = userInfo.mRelation;
                        updateFollowState(ProfileFragment.this.userInfo);
                    }

                    @Override
                    public void onComplete() {
                        mFollowBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
