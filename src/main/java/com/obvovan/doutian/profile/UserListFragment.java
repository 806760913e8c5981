/*
 * Loads and shows the followings or followers of one user in a RecyclerView, and applies search
 * keywords from the hosting activity. onCreateView reads the user id and list type from the
 * activity intent and closes the activity when the id is empty. Otherwise it creates and attaches
 * a FollowListPresenter and starts loading, and a scroll listener asks it for more near the end of
 * the list. The presenter pushes results through onDataReceived, which builds the adapter on the
 * first call and replaces its data afterwards. A keyword set before any data arrives is kept and
 * applied once the adapter exists.
 */
package com.obvovan.doutian.profile;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.mvp.view.FollowListView;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.AuthorDetailHeaderView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class UserListFragment extends BaseLogFragment implements FollowListView<UserInfo> {
    /**
     * Null until the first onDataReceived; setSearchKeyword and onDataReceived both check it.
     */
    private UserListAdapter adapter;
    private Unbinder binder;
    @BindView(R.id.detail_recycler_view)
    RecyclerView mDetailRecyclerView;
    FollowListPresenter presenter;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * The last keyword from the activity, kept so it can be applied to an adapter created later.
     */
    private String searchKeyword;
    private int listType;
    private String userId;
    private View rootView;

    static final boolean isPagingEnabled() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so the same
        // RecyclerView gets a listener on each onCreateView. onDestroyView removes it so only one
        // stays.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.single_recyclerview_fragment, container, false);
        }
        this.rootView.setOnTouchListener(UserListTouchListener.INSTANCE);
        this.binder = ButterKnife.bind(this, this.rootView);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.userId = intent.getStringExtra(GuestProfileFragment.userIdParam);
            this.listType = intent.getIntExtra(UserListActivity.EXTRA_LIST_TYPE, 1);
        }
        // Without a user id there is nothing to load, so the activity is closed; the scroll
        // listener is still installed below.
        if (TextUtils.isEmpty(this.userId)) {
            getActivity().finish();
        } else {
            // The presenter outlives view recreation: it is created only once, and it is
            // reattached if detachView ran earlier.
            if (this.presenter == null) {
                this.presenter = new FollowListPresenter(this.userId, this.listType);
            }
            if (!this.presenter.isViewAttached()) {
                this.presenter.attachView(this);
            }
            if (intent != null) {
                intent.getExtras();
                this.presenter.loadFirstPage();
                // The true flag is used only here, at view creation; the scroll listener passes
                // false.
                this.presenter.loadData(true);
            }
        }
        this.mDetailRecyclerView.addOnScrollListener(this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View iScrollView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (iScrollView != null) {
                    float y = iScrollView.getY();
                    if (iScrollView instanceof AuthorDetailHeaderView) {
                        View mUserNameView = iScrollView.findViewById(R.id.user_name_view);
                        if (mUserNameView != null) {
                            float mInfoLayoutYtransform = iScrollView.findViewById(R.id.info_layout).getY();
                            float mNameViewBottom = (float) mUserNameView.getBottom();
                        }
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                View iScrollView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (iScrollView != null) {
                    float y = iScrollView.getY();
                    if (iScrollView instanceof AuthorDetailHeaderView) {
                        View mUserNameView = iScrollView.findViewById(R.id.user_name_view);
                        if (mUserNameView != null) {
                            float mInfoLayoutYtransform = iScrollView.findViewById(R.id.info_layout).getY();
                            float mNameViewBottom = (float) mUserNameView.getBottom();
                        }
                    }
                }
                // Load the next page once the list is scrolled close to its end
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                try {
                    // This check runs only when the scroll state changes, not on every scroll
                    // step. It fires when the adapter position of the last attached child is
                    // within five of the end, and the fifth child from the end has a bottom at or
                    // above the list's bottom. For 20 items, a last child at position 16 passes
                    // because 16 >= 15. With fewer than five children, getChildAt gets a negative
                    // index and returns null, so nothing loads. Exceptions from the lookups are
                    // logged, so a failed check never stops scrolling.
                    if (layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) >= itemCount + -5) {
                        View view = recyclerView.getChildAt(recyclerView.getChildCount() - 5);
                        if (view != null && view.getBottom() <= recyclerView.getBottom()) {
                            UserListFragment.this.presenter.loadData(false);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Detaches the presenter, removes the listener added in onCreateView, then clears the
        // bound views. The rootView and presenter fields survive for the next onCreateView.
        super.onDestroyView();
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (this.mDetailRecyclerView != null && this.scrollListener != null) {
            this.mDetailRecyclerView.removeOnScrollListener(this.scrollListener);
        }
        if (this.binder != null) {
            this.binder.unbind();
        }
    }

    public final void closePage() {
        getActivity().finish();
    }

    @Override
    public final void onDataReceived(List<UserInfo> items) {
        // The first batch builds the adapter, the vertical layout and the spacing decoration. The
        // decoration is added only here, so repeated batches don't stack it.
        if (this.adapter == null) {
            this.adapter = new UserListAdapter(getContext(), items, this.userId);
            // Applies a keyword that arrived while there was no adapter yet.
            if (!TextUtils.isEmpty(this.searchKeyword)) {
                this.adapter.filterByKeyword(this.searchKeyword);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.mDetailRecyclerView.setLayoutManager(linearLayoutManager);
            this.mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            this.mDetailRecyclerView.setAdapter(this.adapter);
            this.mDetailRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adapter positions 1 and 2 get a top gap of 5 dp; position 0 and every
                    // position from 3 on get none.
                    switch (parent.getChildAdapterPosition(view)) {
                        case 1:
                        case 2:
                            outRect.top = DisplayUtils.dpToPixelOffset(5.0f);
                            return;
                        default:
                            outRect.top = 0;
                            return;
                    }
                }
            });
        } else {
            // Later batches replace the whole list, and setUsers reapplies the active keyword.
            this.adapter.setUsers(items);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final String getPageName() {
        // Any list type other than 1 is logged as the fans page.
        return listType == 1 ? "FOLLOW_LIST_PAGE" : "FANS_LIST_PAGE";
    }

    @Override
    public final Bundle getPageParams() {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(this.userId)) {
            // The page type is "host" when the listed user is the current user, compared as
            // strings, and "guest" otherwise. With no user id the params are null.
            if (TextUtils.equals(this.userId, "" + DoutianApp.currentUser.getUserId())) {
                params.putString("page_type", "host");
            } else {
                params.putString("page_type", "guest");
            }
            params.putString("owner_user_id", this.userId);
        } else {
            params = null;
        }
        return params;
    }

    public final void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        // The keyword is always stored, but filtering happens now only when an adapter exists.
        if (this.adapter != null) {
            this.adapter.filterByKeyword(this.searchKeyword);
        }
    }
}
