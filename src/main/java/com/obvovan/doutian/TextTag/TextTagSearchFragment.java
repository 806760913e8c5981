/*
 * Shows text tag search results and acts as the TextTagView that TextTagSearchPresenter delivers
 * results to through showTags. onCreateView reuses a cached root view, binds the RecyclerView,
 * attaches the presenter and sets up its state from the activity's intent. The RecyclerView setup
 * is done by whichever of onCreateView and showTags runs first. onDestroyView detaches the
 * presenter, removes the scroll listener and unbinds, in that order. onPause flushes the adapter's
 * result batcher.
 */
package com.obvovan.doutian.TextTag;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.presenter.TextTagSearchPresenter;
import com.obvovan.doutian.ui.view.TextTagView;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.AuthorDetailHeaderView;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;
import com.velbeno.widget.NpaGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TextTagSearchFragment extends BaseLogFragment implements TextTagView<TextTagModel> {
    /**
     * Filled in by TextTagSearchFragment_ViewBinding, and null again once unbind() has run.
     */
    @BindView(R.id.detail_recycler_view)
    RecyclerView mDetailRecyclerView;
    TextTagSearchAdapter adapter;
    /**
     * Holds the last query sent by the activity's search listener.
     */
    String query = "";
    TextTagSearchPresenter presenter;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Kept so that onDestroyView can remove the listener it registered.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // The root is inflated only once and returned again each time the view is recreated.
        if (this.rootView == null) {
            this.rootView = paramLayoutInflater.inflate(R.layout.single_recyclerview_fragment, paramViewGroup, false);
        }
        this.rootView.setOnTouchListener(SearchTouchListener.INSTANCE);
        // Binding again on each call sets mDetailRecyclerView for the current view, and the new
        // unbinder replaces the old one.
        this.unbinder = ButterKnife.bind(this, this.rootView);
        if (this.presenter == null) {
            this.presenter = new TextTagSearchPresenter();
        }
        // The check stops the same presenter from being attached twice when the view is recreated.
        if (!this.presenter.isViewAttached()) {
            this.presenter.attachView(this);
        }
        Intent localIntent = getActivity().getIntent();
        if (localIntent != null) {
            TextTagSearchPresenter localPresenter = this.presenter;
            // An intent without extras makes the presenter call popBackStack(), which ends the
            // screen through getActivity().finish().
            if (localIntent.getExtras() == null) {
                localPresenter.view.popBackStack();
            } else {
                // Each creation gives the presenter a new content package linked to a new user
                // package, and an empty tag list.
                localPresenter.contentPackage = new ClientContent.ContentPackage();
                localPresenter.userPackage = new ClientContent.UserPackage();
                localPresenter.contentPackage.userPackage = localPresenter.userPackage;
                localPresenter.tags = new ArrayList<>();
            }
        }
        // showTags() does the same setup when it runs first, so both places must stay the same.
        if (this.adapter == null) {
            // With a null list the adapter keeps its own empty list until showTags supplies
            // results.
            this.adapter = new TextTagSearchAdapter(getContext(), null);
            GridLayoutManager localGridLayoutManager = new NpaGridLayoutManager(getContext(), 2);
            LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(getContext());
            localLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.mDetailRecyclerView.setLayoutManager(localLinearLayoutManager);
            this.mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            this.mDetailRecyclerView.setAdapter(this.adapter);
            localGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int paramInt) {
                    TextTagSearchAdapter adapter1 = adapter;
                    TextTagSearchAdapter adapter2 = adapter;
                    return 1;
                }
            });
            // Positions 1 and 2 fall out of the switch and get a 5dp top offset. Every other
            // position, such as 0 or 3, gets none.
            this.mDetailRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect paramRect, View paramAnonymousView, RecyclerView paramAnonymousRecyclerView, RecyclerView.State state) {
                    switch (paramAnonymousRecyclerView.getChildAdapterPosition(paramAnonymousView)) {
                        default:
                            paramRect.top = 0;
                            return;
                        case 1:
                        case 2:
                    }
                    paramRect.top = DisplayUtils.dpToPxOffset(5.0F);
                }
            });
        }
        // Reads the header view's position on every scroll; the values are not used further.
        this.mDetailRecyclerView.addOnScrollListener(this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt, int paramAnonymousInt2) {
                super.onScrolled(paramAnonymousRecyclerView, paramAnonymousInt, paramAnonymousInt2);
                View localView = paramAnonymousRecyclerView.getLayoutManager().findViewByPosition(0);
                if (localView != null) {
                    float f1 = localView.getY();
                    if ((localView instanceof AuthorDetailHeaderView)) {
                        View localView2 = localView.findViewById(R.id.user_name_view);
                        if (localView2 != null) {
                            float f2 = localView.findViewById(R.id.info_layout).getY();
                            int i = localView2.getBottom();
                        }
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt) {
                super.onScrollStateChanged(paramAnonymousRecyclerView, paramAnonymousInt);
                View localView = paramAnonymousRecyclerView.getLayoutManager().findViewByPosition(0);
                if (localView != null) {
                    float f1 = localView.getY();
                    if ((localView instanceof AuthorDetailHeaderView)) {
                        View localView2 = localView.findViewById(R.id.user_name_view);
                        if (localView2 != null) {
                            float f2 = localView.findViewById(R.id.info_layout).getY();
                            int i = localView2.getBottom();
                        }
                    }
                }
                paramAnonymousRecyclerView.getLayoutManager().getItemCount();
            }
        });
        return this.rootView;
    }

    /**
     * Gives SearchTouchListener its result, so every touch on the root view is consumed.
     */
    static final boolean alwaysTrue() {
        return true;
    }

    /**
     * The activity also reports this name while this fragment is the current one.
     */
    @Override
    public final String getPageName() {
        return "TAG";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The adapter is null until onCreateView() or showTags() has built it.
        if (this.adapter != null) {
            // The batcher is flushed so that rows shown before the pause get reported.
            this.adapter.tracker.flush(false);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The presenter is never null here, because onCreateView creates it before any view exists
        // to destroy.
        this.presenter.detachView();
        // This runs before unbind(), because unbinding sets mDetailRecyclerView to null. Each call
        // of onCreateView() adds a new scroll listener, and only the stored one is removed here.
        if ((this.mDetailRecyclerView != null) && (this.scrollListener != null)) {
            this.mDetailRecyclerView.removeOnScrollListener(this.scrollListener);
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    /**
     * Ends the whole activity instead of popping a fragment.
     */
    @Override
    public final void popBackStack() {
        getActivity().finish();
    }

    /**
     * On the first call the constructor takes the models directly. The adapter's query is still
     * null then, so no query tag is added. Later calls go through setTags with the current query
     * and then redraw. A null list on a later call keeps the old rows.
     */
    @Override
    public final void showTags(List<TextTagModel> models) {
        if (this.adapter == null) {
            this.adapter = new TextTagSearchAdapter(getContext(), models);
            GridLayoutManager localGridLayoutManager = new NpaGridLayoutManager(getContext(), 2);
            LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(getContext());
            localLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.mDetailRecyclerView.setLayoutManager(localLinearLayoutManager);
            this.mDetailRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            this.mDetailRecyclerView.setAdapter(this.adapter);
            localGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int paramInt) {
                    TextTagSearchAdapter adapter1 = adapter;
                    TextTagSearchAdapter adapter2 = adapter;
                    return 1;
                }
            });
            this.mDetailRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect paramRect, View paramAnonymousView, RecyclerView paramAnonymousRecyclerView, RecyclerView.State state) {
                    switch (paramAnonymousRecyclerView.getChildAdapterPosition(paramAnonymousView)) {
                        default:
                            paramRect.top = 0;
                            return;
                        case 1:
                        case 2:
                    }
                    paramRect.top = DisplayUtils.dpToPxOffset(5.0F);
                }
            });
            return;
        }
        this.adapter.setTags(models);
        this.adapter.notifyDataSetChanged();
    }
}
