package com.obvovan.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Loads web links in place and hands other schemes (tel:, sms:, market: ...) to the system; shows
 * the progress bar while a page loads and takes the page title unless the script set one.
 */
final class KwaiWebViewClient extends WebViewClient {
    private final WebViewActivity activity;

    KwaiWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ((KwaiWebView) view).setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        KwaiWebView webView = (KwaiWebView) view;
        webView.setProgressVisibility(View.GONE);
        if (!webView.jsTitleSet && activity.mActionBar != null) {
            activity.mActionBar.setTitleText(view.getTitle());
        }
    }
}
