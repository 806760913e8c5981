/*
 * Click handler that makes the given ProfileFragment reload everything through refreshAll.
 */
package com.obvovan.doutian.profile;

import android.view.View;

final class ProfileRetryClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    ProfileRetryClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.refreshAll();
    }
}
