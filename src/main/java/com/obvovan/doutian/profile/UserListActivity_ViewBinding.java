/*
 * Fills UserListActivity's root layout, search layout and action bar fields from the content view.
 * Each lookup fails with a message naming the field when the view is missing or of another type.
 * unbind clears all three fields again.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.search.SearchLayout;
import com.obvovan.widget.KwaiActionBar;

public class UserListActivity_ViewBinding implements Unbinder {
    private UserListActivity target;

    public UserListActivity_ViewBinding(UserListActivity target, View source) {
        this.target = target;
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", RelativeLayout.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
        target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
    }

    @Override
    public void unbind() {
        UserListActivity target = this.target;
        // The target reference is cleared on the first unbind, so any later call throws instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRootView = null;
        target.mSearchLayout = null;
        target.mTitleRoot = null;
    }
}
