/*
 * Closes the About Us page on a click by calling the fragment's popBackStack.
 */
package com.obvovan.fragment;

import android.view.View;

final class AboutUsCloseListener implements View.OnClickListener {
    private final AboutUsFragment fragment;

    AboutUsCloseListener(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popBackStack();
    }
}
