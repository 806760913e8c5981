/*
 * Shows a user's notes in a two-column staggered grid with pull-to-refresh, load-more on scroll,
 * and an empty or error state, handing loading to a NoteListPresenter. Subclasses implement
 * fetchData, which must leave presenter set. refreshData, the pull-to-refresh listener and
 * refreshIfLoggedIn start loads. The presenter then calls showNotes, showNotesEmpty,
 * showNotesLoading, showNotesError or hideNotes to update the views. The root view and adapter
 * outlive onDestroyView: onCreateView rebinds the cached view, and onDestroyView detaches the
 * presenter and releases the bindings.
 */
package com.obvovan.doutian.profile;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.TopViewSer;
import com.obvovan.doutian.presenter.NoteListPresenter;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.stats.StatEvents;
import com.obvovan.doutian.stat.batch.Collector;
import com.obvovan.doutian.stat.batch.NoteBatcher;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.model.FeedPageType;
import com.obvovan.mvp.view.NotesView;
import com.obvovan.photo.Navigator;
import com.obvovan.recycler.widget.KwaiStaggeredGridLayoutManager;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.NetworkUtils;
import com.obvovan.util.ToastUtils;
import com.obvovan.view.CustomTextView;
import com.obvovan.view.LoadingDialog;
import com.obvovan.widget.refresh.CustomRefreshLayout;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.widget.RecyclerViewPositionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NoteListFragment extends BaseLogFragment implements NoteListAdapter.NoteActionListener,
        NotesView {

    /**
     * Static, so every instance writes to one map, keyed by adapter position and holding child
     * heights in pixels, filled only from onScrolled.
     */
    static final Map<Integer, Integer> itemHeights = new HashMap<>();

    @BindView(R.id.series_recycler_view)
    public RecyclerView seriesRecyclerView;

    @BindView(R.id.empty_text)
    public CustomTextView emptyTextView;

    @BindView(R.id.empty_image)
    public ImageView emptyImageView;

    @BindView(R.id.empty_layout)
    public LinearLayout emptyLayout;

    @BindView(R.id.refresh_button)
    public LinearLayout mRefreshButton;

    @BindView(R.id.refresh_layout)
    public CustomRefreshLayout mRefreshLayout;

    @BindView(R.id.refresh_text)
    public TextView mRefreshText;

    @BindView(R.id.login_refresh_text)
    public TextView mLoginRefreshText;

    public boolean isLoading = false;

    /**
     * 频道页第一次滑到时置位，之后不再自动加载
     */
    public boolean dataLoaded;

    protected String pageName;

    protected Bundle refreshParams;

    protected Collector dataSource;

    protected NoteListAdapter adapter;

    protected TopViewSer topView;

    protected Bundle logParams;

    protected View rootView;

    protected LayoutInflater inflater;

    protected ViewGroup container;

    /**
     * Read before re-enabling pull-to-refresh. Loads that finish while this is false leave the
     * refresh layout disabled.
     */
    protected boolean isVisibleToUser;

    /**
     * Taken from the "initType" argument. When true, the first onCreateView skips recycler setup
     * and the first load, and showNotes builds the adapter later.
     */
    private boolean initFlag = false;

    private int pendingCount = 0;

    private LoadingDialog loadingDialog;

    protected NoteListPresenter presenter;

    protected RecyclerView.OnScrollListener scrollListener;

    private Unbinder unbinder;

    private boolean needsRefresh = true;

    static final boolean isPreloadEnabled() {
        return true;
    }

    static final boolean isAutoRefreshEnabled() {
        return true;
    }

    /**
     * initRecyclerView calls this right after creating the adapter and makes dataSource the
     * adapter's itemListener. If an override leaves it null, the flush in onPause is skipped.
     */
    protected void initDataSource() {
        dataSource = new NoteBatcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once and then cached. Later calls rebind it and restore the
        // scroll listener and presenter, while list setup and the first load run once per instance.
        if (rootView == null) {
            this.container = container;
            this.inflater = inflater;
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                try {
                    // Without the key, initFlag keeps its false default, so the fragment sets up
                    // and loads at once.
                    if (bundle.containsKey("initType")) {
                        initFlag = bundle
                                .getBoolean("initType");
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            isLoading = false;
            // The true branch builds no adapter or presenter here, so seriesRecyclerView has no
            // adapter until showNotes runs.
            if (initFlag) {
                rootView = inflater.inflate(getLayoutResId(), container, false);
                rootView.setOnTouchListener(ConsumeTouchListenerAlt.INSTANCE);
                unbinder = ButterKnife.bind(this, rootView);
                initListeners();
            } else {
                rootView = inflater.inflate(getLayoutResId(), container, false);
                rootView.setOnTouchListener(ConsumeTouchListener.INSTANCE);
                unbinder = ButterKnife.bind(this, rootView);
                initRecyclerView();
                initListeners();
                refreshData();
            }
        } else {
            // onDestroyView unbound the views and removed the scroll listener, so both are
            // restored on the cached root.
            unbinder = ButterKnife.bind(this, rootView);
            if (scrollListener != null) {
                seriesRecyclerView.addOnScrollListener(scrollListener);
            }
            if (presenter != null && !presenter.isViewAttached()) {
                presenter.attachView(this);
            }
        }
        return rootView;
    }

    private void initRecyclerView() {
        // The null check lets showNotes call this again without adding a second decoration or
        // replacing the adapter.
        if (adapter == null) {
            adapter = new NoteListAdapter(getContext(), FeedPageType.UNKNOWN,
                    seriesRecyclerView);
            initDataSource();
            // dataSource is handed to the adapter here and flushed through adapter.itemListener in
            // onPause.
            adapter.itemListener = dataSource;
            KwaiStaggeredGridLayoutManager layoutManager = new KwaiStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            seriesRecyclerView.setLayoutManager(layoutManager);

            adapter.listener = this;
            seriesRecyclerView.setAdapter(adapter);
            // 设置间距
            seriesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // toNotePosition maps the adapter position to a note index, and a negative
                    // index is treated as a non-note row with no side insets. Notes 0 and 1 sit in
                    // the first row and get a 5dp top gap. Even spans get 15dp left and 7.5dp
                    // right, odd spans 7.5dp left and 15dp right, so the gap between columns adds
                    // up to 15dp, the same as each outer edge.
                    int index = adapter.toNotePosition(parent.getChildAdapterPosition(view));
                    if (index == 0 || index == 1) {
                        outRect.top = DisplayUtils.dpToPx(5.0f);
                    } else {
                        outRect.top = 0;
                    }
                    int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    if (index < 0) {
                        outRect.left = 0;
                        outRect.right = 0;
                    } else {
                        if (position % 2 == 0) {
                            outRect.left = DisplayUtils.dpToPx(15.0f);
                            outRect.right = DisplayUtils.dpToPx(7.5f);
                        } else {
                            outRect.right = DisplayUtils.dpToPx(15.0f);
                            outRect.left = DisplayUtils.dpToPx(7.5f);
                        }
                    }
                }
            });
            // After each animation the item's LayoutParams are flagged through reflection with
            // mInsetsDirty, and a layout is posted. The next pass then recomputes the decoration
            // offsets above for an item that may have changed span.
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {
                @Override
                public final void onAnimationFinished(RecyclerView.ViewHolder holder) {
                    super.onAnimationFinished(holder);
                    ReflectUtils.setField((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams(),
                            "mInsetsDirty", Boolean.TRUE);
                    holder.itemView.post(new Runnable() {
                        @Override
                        public final void run() {
                            holder.itemView.requestLayout();
                        }
                    });
                }
            };
            // With change and move durations at zero, those updates apply at once, while add and
            // remove keep their default animation.
            seriesRecyclerView.getRecycledViewPool().clear();
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setMoveDuration(0L);
            seriesRecyclerView.setItemAnimator(itemAnimator);
        }
    }

    /**
     * Pull-to-refresh stays disabled until one of the show callbacks turns it back on, so a second
     * pull can't start while this load runs.
     */
    public final void refreshData() {
        requestDataIfNeeded();
        mRefreshLayout.setEnabled(false);
        this.presenter.reload();
    }

    protected int getLayoutResId() {
        return R.layout.user_note_list_fragment;
    }

    /**
     * fetchData runs first because presenter is dereferenced right after it; if a subclass leaves
     * presenter null, this throws.
     */
    private void requestDataIfNeeded() {
        fetchData();
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
    }

    protected abstract void fetchData();

    /**
     * Sends whatever the batcher has collected before the page leaves the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (adapter != null && adapter.itemListener != null) {
            adapter.itemListener.flush();
        }
    }

    private void initListeners() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public final void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Stores the height of the first child under the first position. With more than
                // one span and a second child, it also stores that child's height under the next
                // position.
                if (view.getChildCount() > 0 && view.getChildAt(0) != null) {
                    RecyclerViewPositionHelper layoutManager = RecyclerViewPositionHelper.createHelper(view);
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int spanCount = layoutManager.getSpanCount();
                    int firstHeight = view.getChildAt(0).getHeight();
                    itemHeights.put(firstPosition, firstHeight);
                    if (spanCount > 1 && view.getChildCount() > 1) {
                        int secondHeight = view.getChildAt(1).getHeight();
                        itemHeights.put(firstPosition + 1, secondHeight);
                    }
                }
                // Load-more needs two checks. The last laid-out child must be within the final
                // three items, so with 20 items its position must be at least 17. The child three
                // from the end must also have its bottom at or above the list's bottom. With fewer
                // than three children that child is null and nothing loads. Any exception here is
                // printed and swallowed so scrolling goes on.
                try {
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    int count = layoutManager.getItemCount();
                    final View lastView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                    int position = layoutManager.getPosition(lastView);
                    if (position >= count - 3) {
                        final View view1 = view.getChildAt(view.getChildCount() - 3);
                        if (view1 != null && view1.getBottom() <= view.getBottom()) {
                            presenter.loader.loadMore();
                        }
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        };
        seriesRecyclerView.addOnScrollListener(scrollListener);
        mRefreshButton.setOnClickListener(new RetryClickListener(this));
        // Each pull logs a refresh event. It falls back to the full refreshData path when no
        // presenter exists yet, and otherwise asks the loader to refresh. The offline toast comes
        // after the request has started, so the request is still sent.
        mRefreshLayout.setOnRefreshListener(() -> {
            StatEvents.logRefresh(refreshParams);
            if (presenter == null) {
                refreshData();
            } else {
                presenter.loader.refresh();
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtils.show(R.string.network_unavailable);
            }
        });
    }

    @OnClick(R.id.login_refresh_text)
    void onLoginClick() {
        KanasLogger.sendEvent("CLICK_LOGIN_BUTTON");
        Navigator.openLogin(getContext());
    }

    /**
     * Logged-in users get the spinner and a loader refresh, and others go to the login screen
     * instead.
     */
    final void refreshIfLoggedIn() {
        if (DoutianApp.currentUser.isLogined()) {
            mRefreshLayout.setRefreshing(true);
            StatEvents.logRefresh(refreshParams);
            presenter.loader.refresh();
        } else {
            Navigator.openLogin(getContext());
        }
    }

    /**
     * Detaches the presenter, if any, removes the scroll listener and releases bindings. unbinder is
     * nulled because a second unbind throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A channel page built with "initType" has no presenter until its first load.
        if (presenter != null) {
            presenter.detachView();
        }
        if (seriesRecyclerView != null && scrollListener != null) {
            seriesRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Hook for subclasses, called by showContentOrEmpty for a null or empty list. By default it
     * leaves the views as they are.
     */
    protected void onEmptyData() {
    }

    @Override
    public final void showNotesEmpty() {
        mRefreshLayout.setRefreshing(false);
        if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
            mRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Hides the list and shows the empty layout with the network-error text and the refresh
     * button. Pull-to-refresh is re-enabled only while the page is visible.
     */
    @Override
    public void showNotesLoading() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText(R.string.net_error_refresh);
        mRefreshText.setText(R.string.refresh);
        seriesRecyclerView.setVisibility(View.GONE);
        mRefreshButton.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(false);
        if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
            mRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public final void showNotes(List<Note> notes) {
        // Visibility is settled before the adapter exists, so an empty list leaves the views to
        // onEmptyData even on a page that was built without an adapter.
        showContentOrEmpty(notes);
        if (adapter == null) {
            initRecyclerView();
        }
        // The notes are passed to setNotes with true and then the whole data set is redrawn, so
        // every bound item is rebound.
        adapter.setNotes(notes, true);
        adapter.notifyDataSetChanged();
        mRefreshLayout.setRefreshing(false);
        if (!mRefreshLayout.isEnabled() && isVisibleToUser) {
            mRefreshLayout.setEnabled(true);
        }
    }

    public final void updateRefreshEnabled(int y) {
        // 负数时不允许下拉刷新, 非负数时以isVisibleToUser为准
        if (mRefreshLayout != null) {
            if (y < 0) {
                mRefreshLayout.setEnabled(false);
            } else if (isVisibleToUser) {
                mRefreshLayout.setEnabled(true);
            }
        }
    }

    protected void showContentOrEmpty(List<Note> notes) {
        // A null list and an empty list are handled alike; only a non-empty list shows the grid
        // and hides the refresh button and empty layout.
        if (notes == null || notes.size() <= 0) {
            onEmptyData();
        } else {
            mRefreshButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            seriesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes the hosting activity rather than popping a fragment back stack.
     */
    public final void popBackStack() {
        getActivity().finish();
    }

    @Override
    public final void showNotesError() {
        // Any dialog already showing is dismissed first, so at most one is tracked in
        // loadingDialog for hideNotes to close.
        hideNotes();
        loadingDialog = LoadingDialog.showLoading(getActivity(), null, true);
    }

    @Override
    public final void hideNotes() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onLike(Note note) {
        // The like state as passed in picks the event: a note already liked logs NOTE_UNDO_LIKE,
        // otherwise NOTE_LIKE.
        if (note.isLike()) {
            StatEvents.logNote(this.logParams, note,
                    "NOTE_UNDO_LIKE");
        } else {
            StatEvents.logNote(this.logParams, note,
                    "NOTE_LIKE");
        }
    }

    @Override
    public final void onPhotoClick(Note note) {
        // The note fields are packed into a JSON "note_info" string, with an empty algorithm log
        // when mExtraData is missing. A JSONException is printed and the event still goes out with
        // the fields added so far. These keys are written into the shared logParams Bundle, so
        // each click overwrites the last one's values. Without logParams or a note, a bare
        // NOTE_CLICK is sent.
        if (logParams != null && note != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("note_id", note.getNoteId());
                jsonObject.put("attitude", note.getAttitude());
                jsonObject.put("author_id", note.getUserId());
                jsonObject.put("like_count", note.getLikeCount());
                if (note.mExtraData != null) {
                    jsonObject.put("algorithm_item_log", note.mExtraData.alg);
                } else {
                    jsonObject.put("algorithm_item_log", "");
                }
                jsonObject.put("index", note.mIndex);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            logParams.putString("note_info", jsonObject.toString());
            logParams.putString("llsid", note.mLlsid);
            logParams.putString("algorithm_log", note.mOutAlg);
            KanasLogger.sendEventWithParams("NOTE_CLICK", logParams);
        } else {
            KanasLogger.sendEvent("NOTE_CLICK");
        }
    }
}
