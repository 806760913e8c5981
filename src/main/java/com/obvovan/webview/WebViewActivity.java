/*
 * Activity that shows the page from the web_url extra in the layout's web view, under an action
 * bar whose top-left button either closes the screen or steps back. The left_top_btn_type extra
 * picks the mode, and IntentBuilder writes the extras this activity reads. ButterKnife.bind fills
 * the view fields before anything in onCreate uses them.
 */
package com.obvovan.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.widget.KwaiActionBar;

import java.io.Serializable;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    public WebView mWebView;
    @BindView(R.id.right_tv)
    protected TextView mRightTv;
    @BindView(R.id.left_tv)
    protected TextView mLeftTv;
    @BindView(R.id.right_btn)
    protected ImageButton mRightButton;
    @BindView(R.id.left_btn)
    protected ImageButton mLeftButton;
    @BindView(R.id.title_root)
    protected KwaiActionBar mActionBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ButterKnife.bind(this);
        // The icon and the click handler read the same extra, so the close icon always means
        // finish.
        mActionBar.setLeftButton(TextUtils.equals(getLeftTopButtonType(), "close") ? R.drawable.nav_btn_close_black : R.drawable.nav_btn_back_black);
        // The left action bar button runs the same handler that the right_btn click is bound to.
        mActionBar.setLeftClickListener(v -> clickRightButton());
        mWebView.loadUrl(getWebUrl());
    }

    @OnClick(R.id.right_btn)
    void clickRightButton() {
        if (TextUtils.equals(getLeftTopButtonType(), "close")) {
            finish();
            return;
        }
        if (!mWebView.canGoBack()) {
            finish();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed and the field cleared before the base class tears down.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    public String getWebUrl() {
        return getIntent().getStringExtra("web_url");
    }

    public final String getLeftTopButtonType() {
        return getIntent().getStringExtra("left_top_btn_type");
    }

    @Override
    public final String getPageName() {
        return "WEBVIEW";
    }

    /**
     * The bundle key weburl differs from the extra key web_url that getWebUrl reads.
     */
    @Override
    public final Bundle getPageParams() {
        Bundle bundle = new Bundle();
        bundle.putString("weburl", getWebUrl());
        return bundle;
    }

    /**
     * Builds the intent with the extra keys the activity reads. The left button defaults to back
     * mode; same-package code can set leftTopButtonType to close.
     */
    public static final class IntentBuilder {
        private final String url;
        private final Context context;
        private final Class<? extends WebViewActivity> activityClass;
        String leftTopButtonType;
        private String pageUri;
        private Serializable extra;

        public IntentBuilder(Context context, String url) {
            this(context, WebViewActivity.class, url);
        }

        /**
         * Private, so the public constructor only ever targets WebViewActivity itself.
         */
        private IntentBuilder(Context context, Class<? extends WebViewActivity> activityClass,
                              String url) {
            this.context = context;
            this.activityClass = activityClass;
            this.url = url;
            this.leftTopButtonType = "back";
        }

        public final Intent build() {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("web_url", url);
            // pageUri and extra are written even when they are null.
            intent.putExtra("page_uri", pageUri);
            intent.putExtra("extra", extra);
            intent.putExtra("left_top_btn_type", leftTopButtonType);
            return intent;
        }
    }
}
