/*
 * Click handler holding the SettingFragment it serves; each click passes that fragment's context
 * and the fixed feedback address from Urls to Navigator.openWebPage.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.tools.Urls;

/**
 * Opens the feedback web page.
 */
final class SettingFeedbackListener implements View.OnClickListener {
    private final SettingFragment fragment;

    SettingFeedbackListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.openWebPage(fragment.getContext(), Urls.URL_WEB_FEED_BACK);
    }
}
