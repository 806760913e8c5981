/*
 * Shows a list of locations to pick from, and LocationRecommendAdapter returns the choice to the
 * caller. onCreateView reads the current location from the activity intent, attaches a
 * LocationPresenter and requests data. It also adds a divider and a scroll listener that asks the
 * presenter for more near the end of the list. showLocations builds the adapter and layout on the
 * first list it receives and afterwards only replaces the list. onDestroyView detaches the
 * presenter and removes the listener and the divider that onCreateView added.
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
import com.obvovan.doutian.presenter.LocationPresenter;
import com.obvovan.doutian.ui.view.LocationRecommendView;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.recycler.decoration.DividerItemDecoration;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.AuthorDetailHeaderView;

import java.util.List;

public class LocationRecommendFragment extends BaseLogFragment implements LocationRecommendView {

    /**
     * Kept across view recreation; onCreateView creates it only when null and attaches it only
     * when it is not already attached.
     */
    LocationPresenter locationPresenter;
    @BindView(R.id.detail_recycler_view)
    RecyclerView mDetailRecyclerView;
    private Unbinder unbinder;
    /**
     * Reused if onCreateView runs again on this instance, which is why onDestroyView has to remove
     * the scroll listener and the divider.
     */
    private View rootView;
    private LocationRecommendAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;
    private DividerItemDecoration decoration;
    /**
     * Handed to the adapter on its first creation, where it decides whether a current-location row
     * exists.
     */
    private LocationResponse.Location currentLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.single_recyclerview_fragment, container, false);
        }
        // consume all touches on the root view
        rootView.setOnTouchListener(LocationRecommendTouchListener.INSTANCE);
        // The unbinder is kept so that onDestroyView can clear mDetailRecyclerView.
        unbinder = ButterKnife.bind(this, rootView);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra leaves this null, and then the adapter shows no current-location
            // row.
            currentLocation = (LocationResponse.Location) intent.getSerializableExtra("location");
        }

        if (locationPresenter == null) {
            locationPresenter = new LocationPresenter();
        }
        if (!locationPresenter.isViewAttached()) {
            locationPresenter.attachView(this);
        }
        if (intent != null) {
            intent.getExtras();
            // Requests data only when an intent exists; the scroll listener below calls
            // load(false) for later requests.
            locationPresenter.refresh();
            locationPresenter.load(true);
        }

        decoration = new DividerItemDecoration();
        // The divider drawable is loaded without a theme.
        decoration.defaultDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.simple_file_divider, null);
        mDetailRecyclerView.addItemDecoration(decoration);
        // Stored in a field so that onDestroyView can remove exactly this listener.
        mDetailRecyclerView.addOnScrollListener(scrollListener =
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        View view = recyclerView.getLayoutManager().findViewByPosition(0);
                        if (view != null) {
                            float y = view.getY();
                            if (view instanceof AuthorDetailHeaderView) {
                                View top = view.findViewById(R.id.user_name_view);
                                if (top != null) {
                                    float offset = view.findViewById(R.id.info_layout).getY() - top.getBottom();
                                }

                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        View view = recyclerView.getLayoutManager().findViewByPosition(0);
                        if (view != null) {
                            float y = view.getY();
                            if (view instanceof AuthorDetailHeaderView) {
                                View top = view.findViewById(R.id.user_name_view);
                                if (top != null) {
                                    float offset = view.findViewById(R.id.info_layout).getY() - top.getBottom();
                                }

                            }
                        }
                        // load the next page when the last items come into view
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int itemCount = layoutManager.getItemCount();
                        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                        if (lastChild == null) {
                            return;
                        }
                        int position = layoutManager.getPosition(lastChild);
                        // Example: with 30 items, more data is considered once the last attached
                        // child is at position 25 or beyond.
                        if (position >= itemCount - 5) {
                            // The fifth-from-last child must also end at or above the list's
                            // bottom edge; with fewer than five children getChildAt finds no view
                            // and nothing loads.
                            View vl = recyclerView.getChildAt(recyclerView.getChildCount() - 5);
                            if (vl != null && vl.getBottom() <= recyclerView.getBottom()) {
                                // Called only from scroll state changes; onScrolled never loads.
                                locationPresenter.load(false);
                            }
                        }
                    }
                }
        );

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the next onCreateView attach again, because attachView runs only while
        // isViewAttached is false.
        locationPresenter.detachView();
        if (mDetailRecyclerView != null && scrollListener != null) {
            mDetailRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (mDetailRecyclerView != null && decoration != null) {
            mDetailRecyclerView.removeItemDecoration(decoration);
        }

        if (this.unbinder != null) {
            // Unbinding nulls mDetailRecyclerView, so the removals above must run before this.
            this.unbinder.unbind();
        }
    }

    @Override
    public void popBackStack() {
        // Closing this page closes the whole host activity.
        getActivity().finish();
    }

    @Override
    public void showLocations(List<LocationResponse.Location> locations) {
        // The first list builds the adapter and the list setup; later lists only swap the data, so
        // currentLocation is fixed for the adapter's life.
        if (adapter == null) {
            adapter = new LocationRecommendAdapter(getContext(), locations, currentLocation);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mDetailRecyclerView.setLayoutManager(linearLayoutManager);
            mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mDetailRecyclerView.setAdapter(adapter);
            // Adds 5dp above adapter positions 1 and 2 and none elsewhere; with a current location
            // these are that row and the first item, without one they are the first two items.
            mDetailRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 1 || position == 2) {
                        outRect.top = DisplayUtils.dpToPx(5.0f);
                    } else {
                        outRect.top = 0;
                    }
                }
            });
        } else {
            // Replaces the whole list and redraws every row.
            adapter.locations = locations;
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Always true, so touches on the page never reach the screen behind it.
     */
    static boolean isAlwaysTrue() {
        return true;
    }

    @Override
    public final String getPageName() {
        return "POSITION_SELECTION";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }
}
