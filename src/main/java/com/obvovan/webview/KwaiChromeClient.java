/*
 * Passes a web view's load progress and received titles on to its progress bar and to
 * WebViewActivity's action bar. Both callbacks cast the view to KwaiWebView, so any other view
 * type throws.
 */
package com.obvovan.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Moves the progress bar and shows the page title unless the script set one.
 */
final class KwaiChromeClient extends WebChromeClient {
    private final WebViewActivity activity;

    KwaiChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ((KwaiWebView) view).setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // jsTitleSet marks a title set by the page's script, which a later document title must not
        // overwrite.
        if (!((KwaiWebView) view).jsTitleSet && activity.mActionBar != null) {
            activity.mActionBar.setTitleText(title);
        }
    }
}
