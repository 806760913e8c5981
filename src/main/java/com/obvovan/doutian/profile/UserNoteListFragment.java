/*
 * Note list for one user's profile, built on NoteListFragment. At view creation it reads the user
 * id and a guest flag from the arguments, turning a missing id into an empty string. Data comes
 * through a UserNotePresenter that is created once, and setUserId forwards later id changes to it.
 * The guest flag decides which empty-state views appear, what the loading state shows, and whether
 * tapping the empty layout opens publishing. While the view exists, the fragment listens for
 * logout on the default EventBus.
 */
package com.obvovan.doutian.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvovan.R;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.presenter.UserNotePresenter;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.event.RouteCache;
import com.obvovan.event.ViewCache;
import com.obvovan.photo.Navigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserNoteListFragment extends NoteListFragment {
    private String userId;
    private boolean guest;

    @BindView(R.id.host_note_empty)
    View mHostEmptyView;
    @BindView(R.id.blank_des)
    View mDesView;
    @BindView(R.id.blank_main)
    View mMainView;


    public static UserNoteListFragment newInstance(String userId, boolean guest) {
        UserNoteListFragment fragment = new UserNoteListFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString; this works because the stored
        // value is a String.
        args.putSerializable("user_id", userId);
        args.putBoolean("guest", guest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.user_note_list_fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            this.userId = args.getString("user_id");
            if (this.userId == null) {
                this.userId = "";
            }
            this.guest = args.getBoolean("guest", false);
        }
        // Registered on every view creation. The override of onDestroyView unregisters only while still
        // registered, so a repeat call is skipped.
        EventBus.getDefault().register(this);
        // Set before the base creates the view. showNotesLoading checks this flag before
        // re-enabling the refresh layout.
        isVisibleToUser = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected final void fetchData()
    {
       if(presenter == null)
       {
           // The presenter is built only once, with the id known at that moment. No request is
           // sent here.
           presenter = new UserNotePresenter(userId);
       }
    }

    /**
     * If the presenter already exists, the new id is passed on to it. If it does not, fetchData
     * builds it later with this id.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
        if (this.presenter instanceof UserNotePresenter) {
            ((UserNotePresenter) this.presenter).setUserId(this.userId);
        }
    }

    @Override
    protected final void showContentOrEmpty(List<Note> notes) {
        // Only a non-empty list hides the host empty view. A null or empty list leaves it as it
        // was for the base to handle.
        if (notes != null && notes.size() > 0) {
            this.mHostEmptyView.setVisibility(View.GONE);
        }
        super.showContentOrEmpty(notes);
    }

    @Override
    protected final void onEmptyData() {
        // Owners see the main blank view and guests see the description view. Both keep the host
        // empty view shown, in place of an earlier error.
        emptyLayout.setVisibility(View.GONE);
        if (!this.guest) {
            this.mHostEmptyView.setVisibility(View.VISIBLE);
            this.mMainView.setVisibility(View.VISIBLE);
            this.mDesView.setVisibility(View.GONE);
        } else {
            this.mHostEmptyView.setVisibility(View.VISIBLE);
            this.mDesView.setVisibility(View.VISIBLE);
            this.mMainView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showNotesLoading() {
        // Guests get the base loading state. Owners instead see the empty layout with a
        // network-error message and a refresh button, the list hidden and the spinner stopped.
        // Pull-to-refresh is re-enabled only while the fragment is visible.
        if (this.guest) {
            super.showNotesLoading();
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText(R.string.net_error_refresh);
        mRefreshText.setText(R.string.refresh);
        seriesRecyclerView.setVisibility(View.GONE);
        mRefreshButton.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(false);
        if (!this.mRefreshLayout.isEnabled() && this.isVisibleToUser) {
            this.mRefreshLayout.setEnabled(true);
        }
    }

    @OnClick({2131296748})
    void onGoPublish() {
        // A guest's tap is ignored. An owner's tap is logged as GO_PUBLISH and then opens the
        // publish screen.
        if (!this.guest) {
            KanasLogger.sendEvent("GO_PUBLISH");
            Navigator.openPublish(getContext(), null, null, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(ViewCache viewCache) {
        // On logout, an owner's list falls back to the refresh prompt from showNotesLoading. A
        // guest's list is left unchanged.
        if (!this.guest) {
            showNotesLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(RouteCache loginEvent) {
    }

    @Override
    public final void onLogPageEnter() {
        this.adapter.release();
    }

    @Override
    public final String getPageName() {
        return "";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    protected final void initDataSource() {
        super.initDataSource();
        this.logParams = new Bundle();
    }
}
