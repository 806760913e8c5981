/*
 * Handles the close button by sending a CLICK_CLOSE_BUTTON event and popping the presenter's view
 * off the back stack; no edits are sent.
 */
package com.obvovan.doutian.register;

import android.view.View;

import com.obvovan.doutian.stats.KanasLogger;

final class CloseClickListener implements View.OnClickListener {
    private final LoginEditProfileFragment fragment;

    CloseClickListener(LoginEditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LoginEditProfileFragment fragment = this.fragment;
        KanasLogger.sendEvent("CLICK_CLOSE_BUTTON");
        fragment.presenter.view.popBackStack();
    }
}
