/*
 * Drives the detail page for one text tag. initViews reads the TextTag from the host activity's
 * intent under TagNoteListActivity.TAG_EXTRA and closes the activity if it is absent. It then
 * builds three tab titles whose counts start at 0, and each tab is a TagNoteListFragment keyed by
 * the tag id and the tab position. A TagCountPresenter, with this fragment attached as its view,
 * feeds updateCounts, which rewrites the titles and the header count and logs them. The tag and
 * the four counts are shared state, read by the join click, tab-switch logging and page params.
 */
package com.obvovan.doutian.tag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.common.BaseTabPagerFragment;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.presenter.TagCountPresenter;
import com.obvovan.doutian.mvp.view.TagCountView;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.StringUtils;
import com.obvovan.view.CustomTextView;
import com.obvovan.widget.KwaiActionBar;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;

public class TagDetailFragment extends BaseTabPagerFragment implements TagCountView {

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

    @BindView(R.id.topic_name)
    TextView mTopicName;

    @BindView(R.id.topic_num)
    TextView mTopicNum;

    @BindView(R.id.follow_btn)
    TextView mFollowBtn;

    @BindView(R.id.join_layout)
    TextView mJoinBtn;

    /**
     * Starts at -1 while the other counts start at 0. Because of this, the first updateCounts call
     * always differs and rebuilds the titles, even when every count is zero. Until that call, join
     * logging reports note_num as "-1".
     */
    private int noteNum = -1;
    private int talkingNum;
    private int tucaoNum;
    private int zanmeiNum;
    private TextTag textTag;
    private TagCountPresenter presenter;

    public static TagDetailFragment newInstance() {
        return new TagDetailFragment();
    }


    @Override
    public void initDimens() {
        normalColor = getResources().getColor(R.color.text_color27_normal);
        selectedColor = getResources().getColor(R.color.text_color25_normal);
        textSize = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_16);
        // Tab padding scales with the screen: a 1080 px wide screen gives 90 px.
        tabPadding = DisplayUtils.getScreenWidth() / 12;
    }

    @Override
    public void initTabs() {
        super.initTabs();
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, not before the first or after
        // the last.
        navigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Spacing between the tab titles
        navigator.getTitleContainer().setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getContext(), 15.0);
            }
        });
    }

    @OnClick(R.id.login_refresh_text)
    void onLoginClick() {
        Navigator.openLogin(getContext());
    }

    @OnClick(R.id.join_layout)
    void onJoinClick() {
        // Logged-in users open the publish screen with the tag attached as the "textTag" extra,
        // and a JOIN event records the current counts. Everyone else goes to login.
        if (DoutianApp.currentUser.isLogined()) {
            Intent intent = new Intent();
            intent.putExtra("textTag", textTag);
            Navigator.openPublish(getContext(), intent, null, 0);

            Bundle params = new Bundle();
            params.putString("tag_id", textTag.getTextTagId());
            params.putString("talking_num", "" + talkingNum);
            params.putString("tucao_num", "" + tucaoNum);
            params.putString("zanmei_num", "" + zanmeiNum);
            params.putString("note_num", "" + noteNum);

            KanasLogger.sendEventWithParams("JOIN", params);
        } else {
            Navigator.openLogin(getContext());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tag_note_list_fagment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created lazily in initViews, so it can be null here. Detaching stops it
        // holding this fragment as its view, and a later initViews can attach it again.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initViews() {
        // Titles start with count 0 as placeholders; updateCounts replaces them once real numbers
        // arrive.
        titles.clear();
        titles.add(StringUtils.getString(R.string.topic_note, 0));
        titles.add(StringUtils.getString(R.string.topic_praise, 0));
        titles.add(StringUtils.getString(R.string.topic_talk, 0));
        Activity activity = getActivity();
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            if (intent.hasExtra(TagNoteListActivity.TAG_EXTRA)) {
                textTag = (TextTag) intent.getSerializableExtra(TagNoteListActivity.TAG_EXTRA);
            }
        }

        // Without a tag nothing on this page can be shown, so the activity closes and the rest of
        // setup is skipped.
        if (textTag == null) {
            getActivity().finish();
            return;
        }

        mTopicName.setText(textTag.getName());
        mFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No action on follow click
            }
        });
        // The presenter outlives view recreation, and the attached check keeps initViews from
        // attaching it twice.
        if (presenter == null) {
            presenter = new TagCountPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        KwaiActionBar titleRoot = mTitleRoot.setButtonsAndTitleText(R.drawable.back_black_normal_selector, 0, mTopicName.getText().toString());
        if (titleRoot.mTitleTextView != null && titleRoot.mTitleTextView instanceof TextView) {
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to 50 by
            // 50 pixels first. The drawable is passed as the first argument, which places it to
            // the left of the title.
            Drawable top = ContextCompat.getDrawable(titleRoot.getContext(), R.drawable.handsome_icon_well_normal);
            top.setBounds(0, 0, 50, 50);
            titleRoot.mTitleTextView.setCompoundDrawables(top, null, null, null);
        }
        titleRoot.setTitleBold();
        // Back finishes the host activity. The right button only sends logged-out users to login
        // and does nothing otherwise.
        mTitleRoot.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }).rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoutianApp.currentUser.isLogined()) {
                    Navigator.openLogin(getContext());
                }
            }
        };
        mRefreshButton.setOnClickListener(new LoginCheckClickListener(TagDetailFragment.this));
        // Tab indices are logged 1-based along with the latest counts. For example, switching from
        // the first tab to the second sends from_tab_type "1" and to_tab_type "2".
        tabClickListener = new OnTabSwitchListener() {
            @Override
            public void onTabSwitched(int oldIndex, int newIndex) {
                Bundle params = new Bundle();
                params.putString("from_tab_type", "" + (oldIndex + 1));
                params.putString("to_tab_type", "" + (newIndex + 1));
                params.putString("talking_num", "" + talkingNum);
                params.putString("tucao_num", "" + tucaoNum);
                params.putString("zanmei_num", "" + zanmeiNum);
                params.putString("note_num", "" + TagDetailFragment.this.noteNum);
                KanasLogger.sendEventWithParams("CHANNEL_CLICK", params);
            }
        };
    }

    @Override
    public Fragment createFragment(int position) {
        // The tab position is passed as the type argument; TagNoteListFragment maps positions 0, 1
        // and 2 to tag types 1, 2 and 3.
        return TagNoteListFragment.newInstance(textTag.getTextTagId(), position);
    }

    @Override
    public HeaderHolder createHeader() {
        // The header holder is built over the fragment's root view and bound to the current tag.
        TagHeaderPresenter holder = new TagHeaderPresenter(rootView);
        holder.bindHeader(textTag, getContext());
        return holder;
    }

    @Override
    public void updateCounts(int hotScore, int noteNum, int likeCount, int commentCount) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        // Work happens only when some count changed, so a repeated identical report neither
        // rebuilds the titles nor logs again. The noteNum parameter shadows the field, hence
        // this.noteNum.
        if (talkingNum != hotScore || tucaoNum != commentCount || zanmeiNum != likeCount || this.noteNum != noteNum) {
            talkingNum = hotScore;
            tucaoNum = commentCount;
            zanmeiNum = likeCount;
            this.noteNum = noteNum;
            if (titles.size() > 0) {
                titles.clear();
            }
            // Title order matches the tabs: notes, likes, comments. hotScore goes to the header
            // text instead.
            titles.add(StringUtils.getString(R.string.topic_note, noteNum));
            titles.add(StringUtils.getString(R.string.topic_praise, likeCount));
            titles.add(StringUtils.getString(R.string.topic_talk, commentCount));
            // Makes the tab navigator redraw its titles from the rebuilt list.
            navigatorAdapter.notifyDataSetChanged();
            mTopicNum.setText(StringUtils.getString(R.string.discuss_user, hotScore));
            // tag_id falls back to "0" when no tag is set, the same as in getPageParams.
            String tagTopicId = "0";
            if (textTag != null) {
                tagTopicId = textTag.getTextTagId();
            }
            Bundle params = new Bundle();
            params.putString("talking_num", String.valueOf(hotScore));
            params.putString("tucao_num", String.valueOf(commentCount));
            params.putString("zanmei_num", String.valueOf(likeCount));
            params.putString("tag_id", tagTopicId);
            params.putString("note_num", String.valueOf(noteNum));
            KanasLogger.sendEventDeferred("SHOW_HEAD_CARD", params);
        }
    }

    @Override
    public String getPageName() {
        return "TAG_DETAIL";
    }

    @Override
    public Bundle getPageParams() {
        Bundle params = new Bundle();
        String tagTopicId = "0";
        if (textTag != null) {
            tagTopicId = textTag.getTextTagId();
        }
        params.putString("tag_id", tagTopicId);
        return params;
    }


    /**
     * Header holder whose two text views are bound to the same ids as mTopicName and mTopicNum. As
     * an inner class, each instance keeps a reference to its fragment.
     */
    public class TagHeaderPresenter extends HeaderHolder<TextTag> {

        @BindView(R.id.topic_name)
        public TextView mName;
        @BindView(R.id.topic_num)
        public TextView mSub;

        public TagHeaderPresenter(View containerView) {
            super(containerView, R.id.topic_name);
        }
    }
}
