/*
 * Click handler for CollectDetailFragment that opens the login screen through Navigator when the
 * current user is not logged in. For a logged-in user the click does nothing.
 */
package com.obvovan.doutian.collect;

import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.photo.Navigator;

final class LoginCheckClickListener implements View.OnClickListener {
    private final CollectDetailFragment fragment;

    LoginCheckClickListener(CollectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CollectDetailFragment detailFragment = this.fragment;
        if (!DoutianApp.currentUser.isLogined()) {
            Navigator.openLogin(detailFragment.getContext());
        }
    }
}
