/*
 * View binding for WebViewActivity: the constructor looks up each bound view by id in the given
 * root and fills the activity's fields, and unbind clears them. The right button also gets a
 * debouncing click listener that calls clickRightButton. Required lookups throw if a view is
 * missing or has another type, so the layout must contain all six ids.
 */
package com.obvovan.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.KwaiActionBar;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View rightButtonView;

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'mLeftTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightButton' and method 'clickRightButton'");
        target.mRightButton = Utils.castView(view, R.id.right_btn, "field 'mRightButton'", ImageButton.class);
        rightButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after another, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRightButton();
            }
        });
        target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftButton'", ImageButton.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mActionBar'", KwaiActionBar.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mRightTv = null;
        target.mLeftTv = null;
        target.mRightButton = null;
        target.mLeftButton = null;
        target.mActionBar = null;

        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
