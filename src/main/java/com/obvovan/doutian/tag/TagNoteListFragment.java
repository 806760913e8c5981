/*
 * Shows one tab of notes for a tag. newInstance stores the tag id and tab position as arguments.
 * onCreateView turns the position into a tag type and registers with EventBus, and fetchData
 * builds a TagNoteDataSource from both values. Count events arrive on the main thread, are handed
 * to the NoteCountStat data source and are kept as log params. The remaining overrides switch the
 * page between the notes, an empty-notes state and a network-error state.
 */
package com.obvovan.doutian.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvovan.R;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.doutian.stat.batch.NoteCountStat;
import com.obvovan.doutian.stat.params.TagCountStats;
import com.obvovan.event.TagCountEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TagNoteListFragment extends NoteListFragment {

    private String tagId;
    private int tagType;

    public static TagNoteListFragment newInstance(String tagId, int tagType) {
        TagNoteListFragment fragment = new TagNoteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putInt("type", tagType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Marked visible from creation; the refresh layout is re-enabled only while this flag is
        // set.
        isVisibleToUser = true;
        Bundle bundle = getArguments();
        // With no arguments, tagId stays null and tagType stays 0. A position outside 0..2 also
        // leaves tagType at its prior value.
        if (bundle != null) {
            tagId = bundle.getString("tagId");
            // Tab position 0..2 maps to tag type 1..3
            switch (bundle.getInt("type")) {
                case 0:
                    tagType = 1;
                    break;
                case 1:
                    tagType = 2;
                    break;
                case 2:
                    tagType = 3;
                    break;
            }
        }
        // Paired with the unregister in onDestroyView(). EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagCountEvent(TagCountEvent tagCountEvent) {
        TagCountStats params = new TagCountStats();
        params.tagId = tagCountEvent.tagId;
        params.talkingNum = tagCountEvent.talkingNum;
        params.tucaoNum = tagCountEvent.tucaoNum;
        params.zanmeiNum = tagCountEvent.zanmeiNum;
        params.noteNum = tagCountEvent.noteNum;
        params.viewNum = tagCountEvent.viewNum;
        params.followNum = tagCountEvent.followNum;
        // The type is sent as a string; for example, the second tab sends "2".
        params.tagType = "" + tagType;
        // dataSource is created in initDataSource, and this check skips the hand-off if that has
        // not run yet.
        if (dataSource != null) {
            dataSource.ignore(params);
        }
        // Each event replaces logParams outright, so only the latest counts are kept.
        logParams = new Bundle();
        logParams.putString("talking_num", "" + tagCountEvent.talkingNum);
        logParams.putString("tucao_num", "" + tagCountEvent.tucaoNum);
        logParams.putString("zanmei_num", "" + tagCountEvent.zanmeiNum);
        logParams.putString("note_num", "" + tagCountEvent.noteNum);
        logParams.putString("tag_type", "" + tagType);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    @Override
    public final void onLogPageEnter() {
        // Entering the page only redraws the list; nothing is logged here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fetchData() {
        // Created once per fragment from the tagId and tagType read in onCreateView, so it has to
        // run after that method. Later calls keep the first instance.
        if (presenter == null) {
            presenter = new TagNoteDataSource(tagId, tagType);
        }
    }

    @Override
    public void showContentOrEmpty(List<Note> list) {
        // The empty layout is placed again on every call, centered horizontally 500 pixels from
        // the top, since layout margins are in pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = 500;
        emptyLayout.setLayoutParams(lp);
        if (list == null || list.size() <= 0) {
            // The empty state appears only when no notes are already on screen, so a later empty
            // result leaves loaded notes in place.
            if (adapter == null || adapter.getNoteCount() == 0) {
                onEmptyData();
            }
        } else {
            mRefreshButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            seriesRecyclerView.setVisibility(View.VISIBLE);
            mRefreshLayout.setRefreshing(false);
            // The refresh layout is re-enabled only if it was off and this tab is visible.
            if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
                mRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void onEmptyData() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setBackgroundResource(R.drawable.blank_icon_note_normal);
        emptyTextView.setText(R.string.no_note_for_now);
        seriesRecyclerView.setVisibility(View.GONE);
        mRefreshButton.setVisibility(View.GONE);
        mLoginRefreshText.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
            mRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Shows the network-error state with a visible refresh button, hides the list, stops the
     * refresh indicator and disables the refresh layout.
     */
    @Override
    public void showNotesLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setBackgroundResource(R.drawable.blank_icon_network_normal);
        emptyTextView.setText(R.string.no_network);
        mRefreshText.setText(R.string.refresh);
        seriesRecyclerView.setVisibility(View.GONE);
        mRefreshButton.setVisibility(View.VISIBLE);
        mLoginRefreshText.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        if (mRefreshLayout.isEnabled()) {
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void initDataSource() {
        dataSource = new NoteCountStat();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
