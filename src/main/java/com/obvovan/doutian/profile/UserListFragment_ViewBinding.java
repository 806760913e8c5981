/*
 * Binds and releases the single RecyclerView field of UserListFragment. The lookup fails with an
 * error naming the field if the view with that id is missing or is not a RecyclerView.
 */
package com.obvovan.doutian.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class UserListFragment_ViewBinding implements Unbinder {
    private UserListFragment target;

    public UserListFragment_ViewBinding(UserListFragment target, View source) {
        this.target = target;
        target.mDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserListFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mDetailRecyclerView = null;
    }
}
