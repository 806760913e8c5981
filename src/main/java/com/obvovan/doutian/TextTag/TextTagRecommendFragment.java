/*
 * Shows the tag picker's recommended list in a RecyclerView and serves as the view for a
 * TextTagPresenter. onCreateView reads the location and need_location_tag extras from the host
 * Activity's intent and attaches the presenter. When no load is running and more pages remain, it
 * requests page 1 of hot tags. showTags puts a history entry first and then builds or refreshes
 * the adapter. The inflated root view is kept and reused when the view is recreated, so the
 * decoration and scroll listener are handled to avoid duplicates.
 */
package com.obvovan.doutian.TextTag;

import android.content.Intent;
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

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.TextTag.model.TextTagHistory;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.helper.LocationTracker;
import com.obvovan.doutian.presenter.TextTagHotConsumer;
import com.obvovan.doutian.presenter.TextTagPresenter;
import com.obvovan.doutian.presenter.TextTagLoadErrorConsumer;
import com.obvovan.doutian.ui.view.TextTagView;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.recycler.decoration.DividerItemDecoration;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;
import com.velbeno.retrofit.function.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

public class TextTagRecommendFragment extends BaseLogFragment implements TextTagView<TextTagModel> {
    private TextTagRecommendAdapter adapter;
    private Unbinder unbinder;
    /**
     * Kept across view recreation so the same layout, RecyclerView and decoration are reused.
     */
    private View rootView;

    @BindView(R.id.detail_recycler_view)
    RecyclerView mDetailRecyclerView;
    private LocationResponse.Location location;
    private boolean needLocationTag;
    private RecyclerView.OnScrollListener scrollListener;
    private TextTagPresenter presenter;

    @Override
    public String getPageName() {
        return "TAG";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays 0.0, as does longitude, when the presenter does not show location.
        double latitude = 0.0;
        boolean firstView = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.single_recyclerview_fragment, container, false);
        }
        rootView.setOnTouchListener(RecommendTouchListener.INSTANCE);
        // Rebinds on every call; only the latest Unbinder is kept, and onDestroy releases it.
        this.unbinder = ButterKnife.bind(this, rootView);
        Intent args = getActivity().getIntent();
        if (args != null) {
            this.location = (LocationResponse.Location) args.getSerializableExtra("location");
            this.needLocationTag = args.getBooleanExtra("need_location_tag", false);
        }
        // Created only once, so needLocationTag is fixed by the first view creation.
        if (this.presenter == null) {
            this.presenter = new TextTagPresenter(this.needLocationTag);
        }
        if (!this.presenter.isViewAttached()) {
            this.presenter.attachView(this);
        }
        // Each view creation with an intent gives the presenter fresh log packages and an empty
        // tagList, and links the user package into the content package.
        if(args != null){
            args.getExtras();
            this.presenter.contentPackage = new ClientContent.ContentPackage();
            this.presenter.userPackage = new ClientContent.UserPackage();
            this.presenter.contentPackage.userPackage = this.presenter.userPackage;
            this.presenter.tagList = new ArrayList<>();
            // load the first page of hot tags unless a load is running or nothing is left
            if (!this.presenter.loading && !this.presenter.noMore) {
                // Marked as loading before the request, so another onCreateView while it runs
                // starts no second request.
                this.presenter.loading = true;
                this.presenter.page = 1;
                double longitude;
                if (this.presenter.showLocation) {
                    latitude = LocationTracker.getInstance(DoutianApp.getAppContext()).latitude;
                    longitude = LocationTracker.getInstance(DoutianApp.getAppContext()).getLongitude();
                } else {
                    longitude = 0.0;
                }
                // Results go to TextTagHotConsumer and failures to TextTagLoadErrorConsumer, after
                // ResponseMapper maps the response.
                DoutianApp.getApiService().getHotTextTag(latitude, longitude).map(new ResponseMapper<>())
                        .subscribe(new TextTagHotConsumer(this.presenter, true), new TextTagLoadErrorConsumer(this.presenter));
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDetailRecyclerView.setLayoutManager(layoutManager);
        mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The decoration stays on the reused RecyclerView, so adding it again would draw every
        // divider twice.
        if (firstView) {
            DividerItemDecoration divider = new DividerItemDecoration();
            divider.defaultDivider = ResourcesCompat.getDrawable(getResources(), R.drawable.simple_file_divider, null);
            mDetailRecyclerView.addItemDecoration(divider);
        }
        // Removes the listener from a previous view creation so scroll events are not handled
        // twice.
        if (this.scrollListener != null) {
            mDetailRecyclerView.removeOnScrollListener(this.scrollListener);
        }
        mDetailRecyclerView.addOnScrollListener(this.scrollListener = new TopHeaderScrollListener(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.adapter != null) {
            // Disables the adapter's scroll helper when the view goes away, while the adapter
            // itself stays in this fragment.
            this.adapter.scrollHelper.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached here rather than in onDestroyView because it is kept across
        // view recreation.
        this.presenter.detachView();
        if (this.mDetailRecyclerView != null && this.scrollListener != null) {
            this.mDetailRecyclerView.removeOnScrollListener(this.scrollListener);
        }
        if(this.unbinder != null){
            this.unbinder.unbind();
        }
    }

    @Override
    public void showTags(List<TextTagModel> tags) {
        // Builds a new list with a TextTagHistory named history at index 0; e.g. 3 tags give 4
        // items, and null tags give the history row alone.
        List<TextTagModel> items = new ArrayList<TextTagModel>();
        TextTagHistory history = new TextTagHistory();
        history.mName = "history";
        items.add(history);
        if (tags != null) {
            items.addAll(tags);
        }
        // The first call creates and attaches the adapter; later calls swap in the new list and
        // redraw all rows.
        if (this.adapter == null) {
            this.adapter = new TextTagRecommendAdapter(this.getContext(), items, this.needLocationTag);
            this.mDetailRecyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.items = items;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void popBackStack() {
        // Back navigation closes the whole host Activity.
        this.getActivity().finish();
    }

    static final boolean consumeTouch() {
        return true;
    }
}
