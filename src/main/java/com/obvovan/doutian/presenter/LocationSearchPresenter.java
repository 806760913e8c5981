/*
 * Searches locations by keyword, asking the API for 10 results a page, starting from the cursor
 * inherited from LocationPresenter.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.publish.LocationResponse;
import com.velbeno.retrofit.model.ResponseWrapper;

public final class LocationSearchPresenter extends LocationPresenter {
    @Override
    protected final io.reactivex.Observable<ResponseWrapper<LocationResponse>> fetchNearby(String keyword) {
        return DoutianApp.getApiService().searchLocation(keyword, this.cursor, 10);
    }
}
