/*
 * Looks up the activity's root layout and search bar by view id, failing if either is missing or
 * of the wrong type, and clears both fields on unbind.
 */
package com.obvovan.doutian.location;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.search.SearchLayout;

public class LocationActivity_ViewBinding implements Unbinder {
    private LocationActivity target;

    public LocationActivity_ViewBinding(LocationActivity locationActivity, View view) {
        this.target = locationActivity;
        locationActivity.mRootView = Utils.findRequiredViewAsType(view, R.id.root, "field 'mRootView'", RelativeLayout.class);
        locationActivity.mSearchLayout = Utils.findRequiredViewAsType(view, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    }

    @Override
    public void unbind() {
        LocationActivity locationActivity = this.target;
        // A second unbind throws instead of passing silently.
        if (locationActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        locationActivity.mRootView = null;
        locationActivity.mSearchLayout = null;
    }
}
