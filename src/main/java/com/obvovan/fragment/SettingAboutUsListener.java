package com.obvovan.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvovan.activity.SettingActivity;

/**
 * Opens the about page in its own screen, so closing it returns to the settings.
 */
final class SettingAboutUsListener implements View.OnClickListener {
    private final SettingFragment fragment;

    SettingAboutUsListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        Intent intent = SettingActivity.createIntent(context);
        intent.putExtra(SettingActivity.EXTRA_ABOUT_US, true);
        context.startActivity(intent);
    }
}
