/*
 * Shows one collection's detail page: a header card with the owner and description, a single tab
 * of the collection's notes, and title bar actions for back and share. The user and collection ids
 * come from the hosting activity's intent. A CollectDetailPresenter loads the detail and hands it
 * back through onResult, which stores it and redraws the header. The header holder must already
 * exist from createHeader by then. The collection data is later used for page stats, editing and
 * the edit-result update in onActivityResult.
 */
package com.obvovan.doutian.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.common.BaseTabPagerFragment;
import com.obvovan.doutian.detail.BottomPopFragment;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.utils.StringChecker;
import com.obvovan.image.KwaiImageView;
import com.obvovan.mvp.view.ResultView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.StringUtils;
import com.obvovan.view.CustomTextView;

public class CollectDetailFragment extends BaseTabPagerFragment implements ResultView {
    /**
     * Intent extra keys that initViews reads for the owner and collection ids.
     */
    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_COLLECT_ID = "collect_id";

    String userId;
    private String collectId;

    CollectInfo collectInfo;
    private CollectDetailPresenter presenter;
    /**
     * Created in createHeader and later filled in by onResult.
     */
    private BaseTabPagerFragment.HeaderHolder headerPresenter;

    @BindView(R.id.empty_text)
    CustomTextView emptyTextView;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.refresh_button)
    LinearLayout mRefreshButton;
    @BindView(R.id.refresh_text)
    TextView mRefreshText;
    @BindView(R.id.login_refresh_text)
    TextView mLoginRefreshText;
    @BindView(R.id.magic_indicator_container)
    View mMagicContainer;
    @BindView(R.id.collect_edit)
    View mEditImg;

    public static CollectDetailFragment newInstance(Bundle args) {
        CollectDetailFragment fragment = new CollectDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.collect_detail_fragment;
    }

    @Override
    public void initViews() {
        // The single tab title is reset each time so repeated initViews calls don't add duplicate
        // titles.
        titles.clear();
        titles.add(StringUtils.getString(R.string.profile_publish, 0));
        Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            userId = intent.getStringExtra(EXTRA_USER_ID);
            collectId = intent.getStringExtra(EXTRA_COLLECT_ID);
        }
        // Both ids are required. Without them the activity is finished and no presenter is
        // created.
        if (StringChecker.isNotEmpty(userId) && StringChecker.isNotEmpty(collectId)) {
            // The edit button is shown only when the logged-in user owns the collection. Ids are
            // compared as strings. When nobody is logged in, the visibility is left as the layout
            // sets it.
            if (DoutianApp.currentUser.isLogined()) {
                if (String.valueOf(DoutianApp.currentUser.getUserId()).equals(userId)) {
                    mEditImg.setVisibility(View.VISIBLE);
                } else {
                    mEditImg.setVisibility(View.GONE);
                }
            }

            presenter = new CollectDetailPresenter(userId, collectId);
            presenter.attachView(this);
            // Detail is loaded only for a logged-in user. Otherwise the header stays empty until
            // something else triggers a load.
            if (DoutianApp.currentUser.isLogined()) {
                presenter.loadDetail();
            }
            mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector, R.drawable.share_selector, 0);
            mTitleRoot.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            }).rightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The share event is logged before the login check, so it is recorded even
                    // when the user is sent to log in instead.
                    bundle.putString("collection_id", collectInfo == null ? "" : collectInfo.mId);
                    KanasLogger.sendEventWithParams("SHARE", bundle);
                    if (NoteUserActions.requireLogin(getContext())) {
                        return;
                    }
                    BottomPopFragment.newForUser(userId)
                            .show(getFragmentManager(), "CollectDetailFragment");
                }
            };
            mRefreshButton.setOnClickListener(new LoginCheckClickListener(this));
            mMagicContainer.setVisibility(View.GONE);
        } else {
            // Reached when either id is missing.
            activity.finish();
        }
    }

    @Override
    public void onResult(Object dataObj) {
        // The presenter's result is taken to be a CollectInfo. It is kept for later use by share,
        // edit, page params and onActivityResult.
        collectInfo = (CollectInfo) dataObj;
        // headerPresenter must already exist, so createHeader has to run before any result
        // arrives.
        headerPresenter.bindHeader(collectInfo, getContext());
    }

    @Override
    public Fragment createFragment(int position) {
        // Every tab gets a notes list built from this fragment's own arguments.
        return CollectNoteListFragment.newInstance(getArguments());
    }

    @Override
    public BaseTabPagerFragment.HeaderHolder createHeader() {
        headerPresenter = new CollectHeaderPresenter(rootView);
        return headerPresenter;
    }

    @Override
    public final String getPageName() {
        return "COLLECTION_DETAIL_PAGE";
    }

    @Override
    public final Bundle getPageParams() {
        // Before the detail loads, the collection id falls back to the intent value and the
        // followed count to "0".
        Bundle bundle = new Bundle();
        bundle.putString("collection_id",
                collectInfo != null ? collectInfo.mId : collectId);
        bundle.putString("followed_num",
                collectInfo != null ? collectInfo.mFollowedCount + "" : "0");
        return bundle;
    }

    @OnClick(R.id.login_refresh_text)
    void onLoginClick() {
        Navigator.openLogin(getContext());
    }

    @OnClick(R.id.collect_edit)
    void onCollectEdit() {
        Bundle bundle = new Bundle();
        bundle.putString("collection_id", collectInfo == null ? "" : collectInfo.mId);
        KanasLogger.sendEventWithParams("EDIT", bundle);
        // collectInfo may still be null here if the detail has not loaded; it is passed on as is.
        Navigator.openCollectEdit(getActivity(), collectInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for request code 1009 that carries the edited collection is applied.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK && intent != null) {
            if(intent.hasExtra(CollectNoteListActivity.EXTRA_COLLECT_INFO)) {
                CollectInfo info = (CollectInfo) intent.getSerializableExtra(CollectNoteListActivity.EXTRA_COLLECT_INFO);
                // The loaded collectInfo is updated in place, which requires onResult to have run
                // first, and the header is then redrawn from it.
                collectInfo.update(info);
                header.bindHeader(collectInfo, getContext());
            }
        }
    }

    public class CollectHeaderPresenter extends HeaderHolder {
        @BindView(R.id.name)
        public TextView mName;
        @BindView(R.id.introduce)
        public TextView mIntroduce;
        @BindView(R.id.avatar)
        public KwaiImageView mAvatar;
        @BindView(R.id.collect_des)
        public TextView mCollectDes;

        @Override
        public void bindHeader(Object o, final Context context) {
            final CollectInfo info = (CollectInfo) o;
            mName.setText(info.mTitle);
            mIntroduce.setText(info.mDescription);
            mAvatar.bindUrl(info.mHeadUrl);
            CollectDetailFragment.this.titleText.setText(info.mTitle);
            // The description line is formatted from the owner's name and the note count.
            mCollectDes.setText(DoutianApp.getInstance().getString(R.string.collect_des, info.mUserName, info.mCount));

            Bundle bundle = new Bundle();
            bundle.putString("collection_id", info.mId);
            bundle.putString("owrner_user_id", info.mUserId);
            bundle.putString("note_num", info.mCount + "");
            bundle.putString("followed_num", "0");
            KanasLogger.sendEventDeferred("SHOW_HEAD_CARD", bundle);

            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openUserProfile(context, info.mUserId);
                }
            });
        }

        public CollectHeaderPresenter(View view) {
            super(view, R.id.name);
        }
    }
}
