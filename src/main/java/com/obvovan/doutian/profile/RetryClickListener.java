/*
 * Click handler that forwards a tap to refreshIfLoggedIn on the given NoteListFragment.
 */
package com.obvovan.doutian.profile;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final NoteListFragment fragment;

    RetryClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.refreshIfLoggedIn();
    }
}
