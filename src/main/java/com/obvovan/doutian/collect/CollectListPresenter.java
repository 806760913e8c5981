/*
 * Pages through the CollectInfo list of one collection id and feeds it to an ItemListView. init
 * installs an empty list in the view and starts a refresh. fetchCollectList then loads five items
 * per request, continuing from the cursor the server last returned, and appends them to that same
 * list before showing it again. The loading flag allows one request at a time and is cleared on
 * the success path or the error path.
 */
package com.obvovan.doutian.collect;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.helper.StringUtils;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.response.CollectListResponse;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.ItemListView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.retrofit.tools.ApiTools;
import com.obvovan.util.http.HttpUtil;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.CosmicVideoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectListPresenter extends BasePresenter<ItemListView<CollectInfo>> {
    /**
     * Server paging cursor; a refresh resets it to an empty string to start from the first page.
     */
    protected String cursor = "";
    String collectId;
    /**
     * Created by init; every page is appended to this same list, which the view already holds.
     */
    protected List<CollectInfo> items;
    protected boolean loading;

    public CollectListPresenter(String id) {
        this.collectId = id;
    }

    public final void attachView(ItemListView<CollectInfo> view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    public final void init() {
        this.items = new ArrayList<>();
        // The view gets the list reference before any data arrives, so later addAll and clear
        // calls change what it shows once showItems runs again.
        this.view.showItems(this.items);
        if (StringUtils.isNotBlank(this.collectId)) {
            fetchCollectList(true);
        }
    }

    public final void fetchCollectList(final boolean refresh) {
        // A call made while a request is in flight is ignored, refreshes included.
        if (!this.loading) {
            this.loading = true;
            if (refresh) {
                this.cursor = "";
            }
            // Without refresh, a request goes out only if ApiTools.hasMore accepts the current
            // cursor. Either way collectId must pass isPositiveInteger, so a blank or non-numeric
            // id only resets loading.
            if ((refresh || ApiTools.hasMore(this.cursor)) && StringUtils.isPositiveInteger(this.collectId)) {
                DoutianApp.getApiService().collectList(this.collectId, 5, this.cursor).map(new ResponseMapper<>()).subscribe((CollectListResponse result) -> {
                    if (CollectListPresenter.this.view != null) {
                        CollectListPresenter.this.view.onLoadComplete();
                    }
                    if (result != null) {
                        if (result.mList == null) {
                            result.mList = new ArrayList<>();
                        }
                        // Each item's mIndex is its position within this page and restarts at 0 on
                        // every page, so a page of three items gets 0, 1 and 2.
                        int index = 0;
                        Iterator<CollectInfo> it = result.mList.iterator();
                        while (it.hasNext()) {
                            it.next().mIndex = index;
                            index++;
                        }
                        CollectListPresenter.this.cursor = result.mCursor;
                        CollectListPresenter.this.loading = false;
                        // The old items are cleared only after a new page has arrived, so a failed
                        // refresh keeps the previous list.
                        if (refresh && CollectListPresenter.this.items != null) {
                            CollectListPresenter.this.items.clear();
                        }
                        List<CollectInfo> list = result.mList;
                        if (list != null && !list.isEmpty()) {
                            CollectListPresenter.this.items.addAll(list);
                        }
                        if (CollectListPresenter.this.view != null) {
                            CollectListPresenter.this.view.showItems(CollectListPresenter.this.items);
                        }
                    }
                }, new ErrorToastConsumer() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        // A network exception only ends the load and clears loading, without the
                        // base handler and without an empty state.
                        if (!HttpUtil.isNetworkException(throwable)) {
                            // Anything that is not a CosmicVideoException, or one with mErrorCode
                            // 21, skips the base handler. Other CosmicVideoExceptions run
                            // super.accept first. Both branches then end the load and show the
                            // empty state if no items are held.
                            if (!(throwable instanceof CosmicVideoException) || ((CosmicVideoException) throwable).mErrorCode == 21) {
                                if (CollectListPresenter.this.view != null) {
                                    CollectListPresenter.this.view.onLoadComplete();
                                }
                                CollectListPresenter.this.loading = false;
                                if (CollectListPresenter.this.view != null && CollectListPresenter.this.items.isEmpty()) {
                                    CollectListPresenter.this.view.showEmpty();
                                    return;
                                }
                                return;
                            }
                            super.accept(throwable);
                            if (CollectListPresenter.this.view != null) {
                                CollectListPresenter.this.view.onLoadComplete();
                            }
                            CollectListPresenter.this.loading = false;
                            if (CollectListPresenter.this.view != null && CollectListPresenter.this.items.isEmpty()) {
                                CollectListPresenter.this.view.showEmpty();
                                return;
                            }
                            return;
                        }
                        CollectListPresenter.this.loading = false;
                        if (CollectListPresenter.this.view != null) {
                            CollectListPresenter.this.view.onLoadComplete();
                        }
                        return;
                    }
                });
            } else {
                this.loading = false;
            }
        }
    }
}
