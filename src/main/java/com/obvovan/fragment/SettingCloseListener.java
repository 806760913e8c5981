/*
 * Click handler that asks the SettingFragment it was built with to pop its back stack on every
 * click.
 */
package com.obvovan.fragment;

import android.view.View;

final class SettingCloseListener implements View.OnClickListener {
    private final SettingFragment fragment;

    SettingCloseListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popBackStack();
    }
}
