/*
 * Note list of the people the user follows, with empty and offline states that depend on login. It
 * is registered with EventBus while its view exists: a RouteCache event refreshes the presenter's
 * loader, and a ViewCache event reloads the presenter. showContentOrEmpty chooses among the list,
 * the empty "no follows" panel and showNotesLoading. When logged in, showNotesLoading shows a
 * network-error panel with a refresh button; otherwise it shows a login prompt.
 */
package com.obvovan.doutian.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.presenter.FollowNotePresenter;
import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.event.RouteCache;
import com.obvovan.event.ViewCache;
import com.c.logging.Logs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FollowNoteFragment extends NoteListFragment {
    public static FollowNoteFragment newInstance() {
        FollowNoteFragment f = new FollowNoteFragment();
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isVisibleToUser = true;
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists; EventBus throws if the same subscriber registers twice, and this pairing keeps
        // that from happening.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void fetchData() {
        // Created once and kept across view recreation, so the presenter and its loader survive.
        if (presenter == null) {
            presenter = new FollowNotePresenter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLogin(RouteCache sessionEvent) {
        // Requires fetchData to have run already, so that presenter is set.
        presenter.loader.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginOut(ViewCache event) {
        // A new list, so the notes of the user who left are not kept.
        presenter.reload();
    }

    @Override
    public final String getPageName() {
        return "FOLLOW";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final void showContentOrEmpty(List<Note> notes) {
        // When logged out, the login prompt is shown whatever the notes are.
        if (DoutianApp.currentUser.isLogined()) {
            if (notes == null || notes.size() <= 0) {
                // An empty result leaves the current view as it is unless adapter is null or
                // adapter.getNoteCount() returns 0.
                if (adapter == null || adapter.getNoteCount() == 0) {
                    onEmptyData();
                    return;
                }
                return;
            }
            mRefreshButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            seriesRecyclerView.setVisibility(View.VISIBLE);
            mRefreshLayout.setRefreshing(false);
            // Pull-to-refresh is re-enabled here because showNotesLoading disables it in the
            // offline state.
            if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
                mRefreshLayout.setEnabled(true);
                return;
            }
            return;
        }
        showNotesLoading();
    }

    @Override
    public final void onEmptyData() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setBackgroundResource(R.drawable.blank_icon_man_normal);
        emptyTextView.setText(R.string.no_follow_person);
        seriesRecyclerView.setVisibility(View.GONE);
        mRefreshButton.setVisibility(View.GONE);
        // The login button is hidden as well; from showContentOrEmpty, this panel is reached only
        // while logged in.
        mLoginRefreshText.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
            mRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public final void showNotesLoading() {
        // Logged in: the state is shown as a network failure, the refresh button is the way back,
        // and pull-to-refresh is disabled.
        if (DoutianApp.currentUser.isLogined()) {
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
                return;
            }
            return;
        }
        // Logged out: the login prompt is shown with its own button, and pull-to-refresh stays
        // available while the page is visible.
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setBackgroundResource(R.drawable.blank_icon_man_normal);
        emptyTextView.setText(R.string.login_des);
        mLoginRefreshText.setText(R.string.login_regist);
        mRefreshButton.setVisibility(View.GONE);
        mLoginRefreshText.setVisibility(View.VISIBLE);
        mLoginRefreshText.setEnabled(true);
        seriesRecyclerView.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
        if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
            mRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public final void onLogPageEnter() {
        super.onLogPageEnter();
        // Assumes the adapter already exists by the time the page is entered.
        adapter.release();
        Logs.debugObject("dev   --------   FollowNoteListFragment");
    }

    @Override
    public final void initDataSource() {
        super.initDataSource();
        // Replaces whatever log bundle the base set with an empty one.
        logParams = new Bundle();
    }
}
