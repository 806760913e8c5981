/*
 * Loads nearby locations for a recommendation view in pages of ten and keeps them in one growing
 * list that the view receives after every successful load. refresh creates a new ContentPackage
 * and UserPackage, links them, marks the user package as author, shows an empty list and then
 * starts a refreshing load. loadPage uses the loading flag to block overlapping requests, resets
 * the cursor on refresh and otherwise continues only while ApiTools.hasMore accepts the stored
 * cursor. The cursor from each response is kept for the next call.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.doutian.ui.view.LocationRecommendView;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.retrofit.tools.ApiTools;
import com.kuaishou.protobuf.log.cosmicvideo.content.nano.ClientContent;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.ResponseWrapper;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class LocationPresenter extends BasePresenter<LocationRecommendView> {
    private ClientContent.ContentPackage contentPackage;
    protected String cursor = "";
    /**
     * Created by refresh; the success handler appends to it directly, so refresh has to run before
     * the first load.
     */
    protected List<LocationResponse.Location> locations;
    protected boolean loading;
    protected int page = 1;
    private ClientContent.UserPackage userPackage;

    public final void attachView(LocationRecommendView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    public final void refresh() {
        this.contentPackage = new ClientContent.ContentPackage();
        this.userPackage = new ClientContent.UserPackage();
        this.contentPackage.userPackage = this.userPackage;
        this.locations = new ArrayList<>();
        this.userPackage.author = true;
        ((LocationRecommendView) this.view).showLocations(this.locations);
        loadPage(true, "");
    }

    public final void load(boolean isRefresh) {
        loadPage(isRefresh, "");
    }

    /**
     * Overridable page source; this version ignores the keyword and sends the stored cursor with a
     * page size of ten.
     */
    protected Observable<ResponseWrapper<LocationResponse>> fetchNearby(String key) {
        return DoutianApp.getApiService().nearBy(this.cursor, 10);
    }

    public final void loadPage(final boolean isRefresh, String keyword) {
        // A call made while a request is in flight returns without doing anything, so only one
        // page request runs at a time.
        if (!this.loading) {
            this.loading = true;
            if (isRefresh) {
                this.cursor = "";
            }
            // Example: after a response whose cursor ApiTools.hasMore rejects, a non-refresh call
            // sends no request and only releases the loading flag below.
            if (isRefresh || ApiTools.hasMore(this.cursor)) {
                if (isRefresh) {
                    this.page = 1;
                }
                fetchNearby(keyword).map(new ResponseMapper<>()).subscribe(new Consumer<LocationResponse>() {
                    @Override
                    public final void accept(LocationResponse locationResponse) {
                        LocationPresenter.this.loading = false;
                        if (isRefresh && LocationPresenter.this.locations != null) {
                            LocationPresenter.this.locations.clear();
                        }
                        // The new cursor replaces the old one before the next loadPage reads it.
                        LocationPresenter.this.cursor = locationResponse.getCursor();
                        LocationPresenter.this.locations.addAll(locationResponse.getItems());
                        if (LocationPresenter.this.view != null) {
                            ((LocationRecommendView) LocationPresenter.this.view).showLocations(LocationPresenter.this.locations);
                        }
                    }
                }, new ErrorToastConsumer() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        LocationPresenter.this.loading = false;
                        if (LocationPresenter.this.view != null) {
                            LocationPresenter.this.locations.isEmpty();
                        }
                    }
                });
                return;
            }
            this.loading = false;
        }
    }
}
