/*
 * Sends a logged-out user to the login screen using the fragment's context, and does nothing for a
 * logged-in user; TagDetailFragment sets it on its refresh button.
 */
package com.obvovan.doutian.tag;

import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.photo.Navigator;

final class LoginCheckClickListener implements View.OnClickListener {

    private final TagDetailFragment wf;

    @Override
    public void onClick(View v) {
        if (!DoutianApp.currentUser.isLogined()) {
            Navigator.openLogin(wf.getContext());
        }
    }

    LoginCheckClickListener(TagDetailFragment referent) {
        this.wf = referent;
    }
}
