/*
 * Shows a vertical list of locations that LocationSearchPresenter delivers through showLocations,
 * and asks the presenter for another page when a scroll settles near the end of the list. The root
 * view, presenter and adapter are kept in fields and reused if the view is created again. The
 * scroll listener and divider decoration are added on each onCreateView and removed in
 * onDestroyView. The presenter is attached to this fragment as its view while the view exists and
 * detached when it is destroyed.
 */
package com.obvovan.doutian.publish;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.doutian.presenter.LocationSearchPresenter;
import com.obvovan.doutian.ui.view.LocationRecommendView;
import com.obvovan.doutian.publish.LocationResponse.Location;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.recycler.decoration.DividerItemDecoration;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.AuthorDetailHeaderView;

import java.util.List;

/**
 * Lists locations supplied by LocationSearchPresenter. The caller's preselected location comes from the
 * "location" extra of the activity intent.
 */
public class LocationSearchFragment extends BaseLogFragment implements LocationRecommendView {
    public LocationSearchPresenter presenter;
    public LocationRecommendAdapter adapter;

    /**
     * Passed to every load-more request; starts empty.
     */
    public String keyword = "";

    private View rootView;
    private Unbinder unbinder;
    private RecyclerView.OnScrollListener scrollListener;
    private DividerItemDecoration decoration;

    @BindView(R.id.detail_recycler_view)
    RecyclerView mDetailRecyclerView;

    private Location selectedLocation;

    @Override
    public String getPageName() {
        return "POSITION_SELECTION";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, which is why
        // onDestroyView must remove the listener and decoration added below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.single_recyclerview_fragment, container, false);
        }

        // consume all touches so they don't reach views underneath
        rootView.setOnTouchListener(LocationSearchTouchListener.INSTANCE);
        unbinder = ButterKnife.bind(this, rootView);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Read before the presenter refreshes, so the preselection is already set if
            // showLocations builds the adapter from it.
            selectedLocation = (Location) intent.getSerializableExtra("location");
        }
        if (presenter == null) {
            presenter = new LocationSearchPresenter();
        }
        // Guards against attaching twice when the presenter survives from an earlier view;
        // onDestroyView detaches it.
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        if (intent != null) {
            intent.getExtras();
            presenter.refresh();
        }

        // A new divider decoration is added on each onCreateView; without the removal in
        // onDestroyView, a reused RecyclerView would stack dividers.
        decoration = new DividerItemDecoration();
        decoration.defaultDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.simple_file_divider, null);
        mDetailRecyclerView.addItemDecoration(decoration);

        scrollListener = new RecyclerView.OnScrollListener() {

            // Runs only when the scroll state changes, so the load-more check happens at those
            // transitions rather than on every scrolled pixel.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                View headerView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (headerView != null) {
                    float y = headerView.getY();
                    if (headerView instanceof AuthorDetailHeaderView) {
                        View userNameView = headerView.findViewById(R.id.user_name_view);
                        if (userNameView != null) {
                            float topY = headerView.findViewById(R.id.info_layout).getY();
                            int bt = userNameView.getBottom();
                        }
                    }
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int itemCount = manager.getItemCount();
                View lastChild = manager.getChildAt(manager.getChildCount() - 1);
                // An empty list has no children, so nothing is loaded.
                if (lastChild == null) {
                    return;
                }
                int lastChildPos = manager.getPosition(lastChild);
                // Example: with 20 items, a last visible position of 15 or more passes this check.
                // The child fifth from the end of those attached must then end within the list's
                // bottom edge. With fewer than five attached children, getChildAt gets a negative
                // index and returns null, so no page is requested.
                if (lastChildPos >= itemCount - 5) {
                    View view = recyclerView.getChildAt(recyclerView.getChildCount() - 5);
                    if (view != null && view.getBottom() <= recyclerView.getBottom()) {
                        // load more
                        presenter.loadPage(false, keyword);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View headerView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (headerView != null) {
                    float y = headerView.getY();
                    if (headerView instanceof AuthorDetailHeaderView) {
                        View userNameView = headerView.findViewById(R.id.user_name_view);
                        if (userNameView != null) {
                            float topY = headerView.findViewById(R.id.info_layout).getY();
                            int bt = userNameView.getBottom();
                        }
                    }
                }
            }
        };
        mDetailRecyclerView.addOnScrollListener(scrollListener);

        return rootView;
    }// end of onCreateView()

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // presenter is set here because onCreateView creates it before any view exists to destroy.
        presenter.detachView();

        if (mDetailRecyclerView != null && scrollListener != null) {
            mDetailRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (mDetailRecyclerView != null && decoration != null) {
            mDetailRecyclerView.removeItemDecoration(decoration);
        }
        // Unbinding comes last because it nulls mDetailRecyclerView, which the removals above
        // still need.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }// end of onDestroyView()

    /**
     * Always true, so touches on the page never reach the screen behind it.
     */
    static boolean alwaysTrue() {
        return true;
    }

    @Override
    public void popBackStack() {
        // Going back closes the whole activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    public void showLocations(List<Location> locations) {
        // The first delivery builds the adapter with the preselected location, a vertical layout
        // manager and a spacing decoration; later deliveries only swap the list and redraw every
        // row.
        if (adapter == null) {
            adapter = new LocationRecommendAdapter(getContext(), locations, selectedLocation);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mDetailRecyclerView.setLayoutManager(layoutManager);
            mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            mDetailRecyclerView.setAdapter(adapter);
            mDetailRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    // Rows at adapter positions 1 and 2 get a 5dp top gap; position 0, positions
                    // from 3 on, and views without a position get none.
                    if (pos == 1 || pos == 2) {
                        outRect.top = DisplayUtils.dip2px(5.0f);
                    } else {
                        outRect.top = 0;
                    }
                }
            });
        } else {
            adapter.locations = locations;
            adapter.notifyDataSetChanged();
        }
    }
}
