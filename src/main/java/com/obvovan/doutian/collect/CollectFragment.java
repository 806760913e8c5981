/*
 * Shows a user's collection list, in owner or guest mode, and keeps it in step with login state
 * and with edits made elsewhere. The root view is built once and reused. The first onCreateView
 * reads the arguments, binds views, sets up the RecyclerView and scroll paging, attaches
 * CollectListPresenter and calls init. Later calls only rebind, reattach and re-register. The
 * presenter reports back through showItems, showEmpty and onLoadComplete, and EventBus events
 * trigger reloads or an in-place update of one collection. After new data, the adapter refresh
 * goes through DelayedRefreshHandler, which waits while the list is busy.
 */
package com.obvovan.doutian.collect;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.callback.Refreshable;
import com.obvovan.doutian.eventBus.CollectFolderChangedEvent;
import com.obvovan.doutian.eventBus.CollectRefreshEvent;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.event.RouteCache;
import com.obvovan.event.ViewCache;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.mvp.view.ItemListView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.obvovan.widget.refresh.CustomRefreshLayout;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.widget.RecyclerViewPositionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the list of collections for a user, either as the owner or in guest mode.
 * CollectListPresenter feeds it through the ItemListView callbacks.
 */
public class CollectFragment extends BaseLogFragment implements ItemListView<CollectInfo> {
    /**
     * Created once by setupRecyclerView; showItems and the folder-changed event write into it.
     */
    CollectAdapter adapter;
    CollectListPresenter presenter;
    /**
     * Static, so every instance shares it: it maps an adapter position to the height last measured
     * for it while scrolling.
     */
    static final Map<Integer, Integer> itemHeights = new HashMap<>();
    private String userId;

    private boolean guest;

    /**
     * Posts message 0 to delay notifyDataSetChanged; onDestroyView may null it, and showItems then
     * makes a new one.
     */
    private DelayedRefreshHandler refreshHandler = new DelayedRefreshHandler();
    private RecyclerView.OnScrollListener scrollListener;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_root)
    View mTitleRoot;
    @BindView(R.id.collect_login_layout)
    View mLogin;
    @BindView(R.id.refresh_layout)
    CustomRefreshLayout mRefreshLayout;

    private Unbinder unbinder;

    /**
     * Kept from the first onCreateView, which inflates the cached root view into it.
     */
    private ViewGroup container;
    private LayoutInflater inflater;

    private boolean loaded = false;
    private boolean isInitType = false;
    /**
     * Cached root; a non-null value means the one-time setup has already run.
     */
    private View rootView;

    public static CollectFragment newInstance(String userId, boolean guest) {
        CollectFragment collectFragment = new CollectFragment();

        Bundle arguments = new Bundle();
        // Read back in onCreateView with getString, defaulting to an empty id.
        arguments.putSerializable("user_id", userId);
        arguments.putBoolean("guest", guest);
        collectFragment.setArguments(arguments);

        return collectFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // rootView is cached, so the whole setup, including presenter init, runs once per
        // fragment instance. Later calls return the same view, rebound and registered again.
        if (rootView == null) {

            this.container = container;
            this.inflater = inflater;
            Bundle args = getArguments();
            if (args != null) {
                try {
                    if (args.containsKey("initType")) {
                        isInitType = args.getBoolean("initType");
                    }
                    // Missing keys give an empty id and owner mode. An owner with an empty id
                    // falls back to the logged-in user's id, so id 42 becomes "42".
                    userId = args.getString("user_id", "");
                    guest = args.getBoolean("guest", false);
                    if (!guest && DeviceUtils.isEmpty(userId)) {
                        userId = DoutianApp.currentUser.getUserId() + "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            loaded = false;
            rootView = inflater.inflate(R.layout.collect_fagment, this.container, false);
            // The list, login and empty views are registered with the base class; one layout
            // serves both network errors and no data.
            setRefreshMessageView(rootView.findViewById(R.id.recycler_view));
            setLoginView(rootView.findViewById(R.id.collect_login_layout));
            setNetworkErrorView(rootView.findViewById(R.id.collect_no_data_layout));
            setNoDataView(rootView.findViewById(R.id.collect_no_data_layout));
            // Retry forces a full reload with fetchCollectList(true).
            setRefreshHandler("请检查网络连接是否正常", "刷新", new Refreshable() {
                @Override
                public void refresh() {
                    presenter.fetchCollectList(true);
                }
            });
            // Owner mode without a login shows the login view from the start; guests skip this
            // check.
            if (!DoutianApp.currentUser.isLogined() && !guest) {
                showLogin();
            }
            showNoDataContent(R.drawable.blank_icon_note_normal, "暂无收藏", "");

            rootView.setOnTouchListener(CollectTouchListener.INSTANCE);

            // Binding must come before setupRecyclerView, which reads mRecyclerView.
            this.unbinder = ButterKnife.bind(this, rootView);

            setupRecyclerView();
            //RecyclerView 滚动监听
            scrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Records the height of the first visible item, and of the item beside it when
                    // the layout has more than one span: first = 4 with two spans stores positions
                    // 4 and 5.
                    if (recyclerView.getChildCount() > 0
                            && recyclerView.getChildAt(0) != null
                    ) {
                        RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(recyclerView);
                        int first = helper.findFirstVisibleItemPosition();
                        int spanCount = helper.getSpanCount();
                        itemHeights.put(first, recyclerView.getChildAt(0).getHeight());
                        if (spanCount > 1) {
                            itemHeights.put(
                                    first + 1, recyclerView.getChildAt(1).getHeight());
                        }
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int totalItemsCount = layoutManager.getItemCount();

                    // No last child means nothing is laid out, so there is nothing to page.
                    View lastChild = layoutManager
                            .getChildAt(layoutManager.getChildCount() - 1);
                    if (lastChild == null) {
                        return;
                    }
                    int lastVisiblePos = layoutManager.getPosition(lastChild);

                    // Paging starts near the end. With 20 items and the last visible item at
                    // position 17, 17 >= 20 - 3 holds. The fetch then runs only if the
                    // third-from-last child's bottom lies within the list's bottom.
                    if (lastVisiblePos >= totalItemsCount - 3) {
                        View childItem = recyclerView
                                .getChildAt(recyclerView.getChildCount() - 3);
                        if (childItem != null) {
                            if (childItem.getBottom() <= recyclerView.getBottom()) {
                                // false is passed here, whereas the refresh and retry paths pass
                                // true.
                                presenter.fetchCollectList(false);
                            }
                        }
                    }
                }
            };

            mRecyclerView.addOnScrollListener(scrollListener);
            mRefreshLayout.setOnRefreshListener(new CollectRefreshListener(this));

            if (guest) {
                this.mTitleRoot.setVisibility(View.GONE);
            }

            // The presenter is created with the current user's id, but its id is replaced by
            // this.userId before init.
            if (presenter == null) {
                presenter = new CollectListPresenter(DoutianApp.currentUser.getUserId() + "");
            }
            if (!presenter.isViewAttached()) {
                presenter.attachView(this);
            }

            // Pull-to-refresh stays off until showItems receives a non-empty list.
            mRefreshLayout.setEnabled(false);

            presenter.collectId = this.userId;
            presenter.init();
            // Registered together with the cached view. onDestroyView() unregisters it.
            EventBus.getDefault().register(this);

        } else {
            // Rebinding is needed because onDestroyView unbound the fields. The isRegistered guard
            // avoids EventBus's error on registering the same subscriber twice.
            this.unbinder = ButterKnife.bind(this, rootView);
            if (!presenter.isViewAttached()) {
                presenter.attachView(this);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pending view statistics are flushed when the page leaves the foreground; adapter is null
        // only if setup never ran.
        if (adapter != null) {
            adapter.statHelper.flush();
        }
    }

    @Override
    public final void onDestroyView() {
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
        super.onDestroyView();

        // A pending delayed notify is dropped and the handler nulled; showItems creates a fresh
        // one on the next non-empty list.
        if (refreshHandler != null && refreshHandler.hasMessages(0)) {
            refreshHandler.removeMessages(0);
            refreshHandler = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so the rebind in a later onCreateView installs a fresh Unbinder.
            unbinder = null;
        }
        // Pairs with the register in onCreateView, so events stop arriving while the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    static final boolean alwaysTrue() {
        return true;
    }

    private void setupRecyclerView() {
        // The body runs once: onCreateView and showItems both call this method, and a non-null
        // adapter skips the whole setup.
        if (adapter == null) {
            this.adapter = new CollectAdapter(getContext(), mRecyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(adapter);

            DefaultItemAnimator animator = new DefaultItemAnimator() {
                @Override
                public void onAnimationFinished(final RecyclerView.ViewHolder holder) {
                    super.onAnimationFinished(holder);
                    RecyclerView.LayoutParams fullSpanItem =
                            (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    ReflectUtils.setField(fullSpanItem, "mInsetsDirty", true);
                    holder.itemView.post(new Runnable() {
                        @Override
                        public final void run() {
                            holder.itemView.requestLayout();
                        }
                    });
                }
            };
            mRecyclerView.getRecycledViewPool().clear();
            // Change and move durations are set to 0 right before the animator is installed.
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            mRecyclerView.setItemAnimator(animator);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                                               @Override
                                               public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                                   // Every item gets a 25dp gap below it, converted to
                                                   // pixels.
                                                   outRect.bottom = DisplayUtils.dpToPx(25.0F);
                                               }
                                           }
            );
        }
    }

    @Override
    public final void showItems(List<CollectInfo> collectInfoList) {

        // The spinner stops on every result, before the branches below decide what to show.
        mRefreshLayout.setRefreshing(false);
        if (adapter == null) {
            setupRecyclerView();
        }

        // Login state is checked first, so a logged-out owner sees the login view even when data
        // arrives. A logged-in owner with a null or empty list keeps the current views.
        if (!DoutianApp.currentUser.isLogined() && !guest) {

            if (mRefreshLayout.isEnabled()) {
                mRefreshLayout.setEnabled(false);
            }
            showLogin();

        } else if (collectInfoList != null && collectInfoList.size() > 0) {

            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                showRefreshing();
            }
            adapter.setCollectInfos(collectInfoList);
            if (refreshHandler == null) {
                refreshHandler = new DelayedRefreshHandler();
            }
            // The notify is deferred 200 ms through the handler, which retries while the list is
            // busy.
            refreshHandler.sendEmptyMessageDelayed(0, 200);
            if (!mRefreshLayout.isEnabled()) {
                mRefreshLayout.setEnabled(true);
            }

        } else if (guest) {
            // A guest with no data gets the empty view centred horizontally, 400 px from the top,
            // because these layout params take raw pixels.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param.topMargin = 400;
            rootView.findViewById(R.id.collect_no_data_layout).setLayoutParams(param);
            showNoData();

        }
    }

    @OnClick({ R.id.right_layout })
    void onCreateCollectClick() {
        // Logged-in users open the editor with a null collection; everyone else is sent to login.
        if (DoutianApp.currentUser.isLogined()) {

            KanasLogger.sendEvent("NEW_A_COLLECTION");
            Navigator.openCollectEdit((Activity) getActivity(), (CollectInfo) null);
        } else {
            Navigator.openLogin(getActivity());
        }
    }

    @Override
    public final void showEmpty() {
        // An empty result while logged in is shown as a network error. When logged out, mLogin is
        // also forced visible after showLogin.
        if (DoutianApp.currentUser.isLogined()) {
            showNetworkError();
        } else {
            showLogin();

            com.c.logging.Logs.debugObject("xyz collect  ==========  " + mLogin.getVisibility());
            mLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void popBackStack() {
    }

    @Override
    public final void onLoadComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public final String getPageName() {
        return "COLLECTION_PAGE";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    /**
     * Inner handler bound to the looper of the thread that builds the fragment; it reads the
     * fragment's list and adapter when a message arrives.
     */
    final class DelayedRefreshHandler extends Handler {
        private DelayedRefreshHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // RecyclerView rejects adapter notifications while it computes a layout, so in that
            // state the notify is re-posted every 100 ms.
            if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                    && mRecyclerView.isComputingLayout()
            ) {
                refreshHandler.sendEmptyMessageDelayed(0, 100);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onCollect(
            CollectRefreshEvent collectRefreshEvent
    ) {
        // Any CollectRefreshEvent reloads from the start, provided a presenter exists.
        if (presenter != null) {
            presenter.fetchCollectList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onCollect(CollectFolderChangedEvent event) {
        com.c.logging.Logs.debugObject("xyz  =====  ColllectFragment");
        // When needRefresh is true, the list reloads fully. Otherwise the matching collection is
        // updated in place and moved to the front: [A, B, C] with an event for C becomes [C', A,
        // B].
        if (event == null || !event.needRefresh) {
            if (event != null && event.collectInfo != null && adapter != null) {
                CollectAdapter adapter1 = this.adapter;
                CollectInfo collectInfo = event.collectInfo;
                if (!CollectionUtils.isEmpty(adapter1.collectInfos)) {
                    for (CollectInfo item : adapter1.collectInfos) {
                        if (DeviceUtils.isEqual(item.mId, collectInfo.mId)) {
                            adapter1.collectInfos.remove(item);
                            item.update(collectInfo);
                            adapter1.collectInfos.add(0, item);
                            adapter1.notifyDataSetChanged();
                            // Returning right after the list changes keeps the for-each from
                            // iterating over the modified list; with no id match, nothing changes.
                            return;
                        }
                    }
                }
            }
        } else {
            if (presenter != null) {
                presenter.fetchCollectList(true);
            }
        }
    }

    /**
     * After a login, a non-guest view shows its list in place of the login view, switches the
     * presenter to the new user's id and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onLogin(RouteCache refreshEvent) {
        if (!guest) {
            showRefreshing();
            presenter.collectId = DoutianApp.currentUser.mUserId + "";
            presenter.fetchCollectList(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onLoginOut(ViewCache event) {
        // Only owner mode reloads; if the reply comes through showItems, its logged-out check
        // there shows the login view.
        if (!guest) {
            presenter.fetchCollectList(true);
        }
    }

    @Override
    public final void onLogPageEnter() {
        // Flushes the adapter's pending statistics when the page is entered, as onPause does when
        // the page is left.
        adapter.statHelper.flush();
    }
}
