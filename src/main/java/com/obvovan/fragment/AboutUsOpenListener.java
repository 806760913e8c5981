/*
 * Click handler for AboutUsFragment: each click asks Navigator to open the service protocol
 * address from Urls, using the fragment's current context.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.photo.Navigator;
import com.obvovan.retrofit.tools.Urls;

/**
 * Opens the user service protocol web page.
 */
final class AboutUsOpenListener implements View.OnClickListener {
    private final AboutUsFragment fragment;

    AboutUsOpenListener(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.openWebPage(fragment.getContext(), Urls.URL_WEB_SERVICE_PROTOCOL);
    }
}
