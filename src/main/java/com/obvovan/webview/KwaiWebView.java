/*
 * WebView set up for pages that call into the app through a JavaScript bridge, with a thin
 * progress bar held at the visible top and soft-keyboard tracking. The constructor casts its
 * context to WebViewActivity and Activity, so the view can only be created inside a
 * WebViewActivity. The setJs methods record whether the page has taken over the title, top buttons
 * or back key. loadUrl and goBack clear those flags, so one page's settings don't carry into the
 * next. The keyboard watcher's layout listener is registered on attach and removed on detach.
 */
package com.obvovan.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.retrofit.tools.WebTools;
import com.obvovan.util.DisplayUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.Map;

public class KwaiWebView extends WebView {

    private ProgressBar progressBar;
    private SoftKeyboardWatcher keyboardWatcher;


    /**
     * Set through the setJs methods and cleared by resetJsFlags on every load or goBack started
     * here.
     */
    boolean jsTitleSet;
    boolean jsTopLeftButtonSet;
    boolean jsTopRightButtonSet;

    // 是否由 JS 控制物理返回键
    private boolean physicalBackEnabled;
    // 返回键处理
    public interface OnBackPressedListener {
        void onBackPressed();
    }
    /**
     * Called for the back key only while physicalBackEnabled is true.
     */
    private OnBackPressedListener backPressedListener;

    public KwaiWebView(Context context) {
        this(context, null);
    }

    public KwaiWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(getResources().getColor(R.color.background));

        /*
         * Functionality
         */
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        // Appends an app suffix to the default user agent instead of replacing it, so the stock
        // WebView agent stays visible to the page.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources that the stricter default would block
            // on Lollipop and later.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Chosen once at construction: when online, pages load normally; when offline, they come
        // from the cache when a copy is present.
        if (NetworkUtils.isNetworkConnected(DoutianApp.getInstance())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // These casts throw ClassCastException if the view is inflated in any other context.
        setWebViewClient(new KwaiWebViewClient((WebViewActivity) getContext()));
        setWebChromeClient(new KwaiChromeClient((WebViewActivity) getContext()));
        // Exposes the bridge to page scripts under the same name that destroy() removes.
        addJavascriptInterface(new JsBridge((WebViewActivity) getContext()), "Kwai");

        /*
         * Take focus on touch.
         */
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus(View.FOCUS_DOWN);
        // Requesting focus on touch down and up keeps the view focused so page input fields can
        // take keyboard input. Returning false leaves the touch itself to the WebView.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        // Horizontal bar, 3dp high and full width, taking progress values 0 to 100 from
        // setProgress.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
        progressBar.setMax(100);
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(3f)));
        WebCookieHelper.setupCookies(this);
        // The watcher is only wired to the content view later, in onAttachedToWindow.
        keyboardWatcher = new SoftKeyboardWatcher((Activity) context);
    }

    private String getUserAgentString() {
        return " CosmicVideo-android/" + DoutianApp.osVersion;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the page's listener when the page has claimed the key, then to web
        // history, and only otherwise to the default handling. Both handled cases return true.
        if (keyCode == KeyEvent.KEYCODE_BACK && physicalBackEnabled && backPressedListener != null) {
            backPressedListener.onBackPressed();

        } else if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SoftKeyboardWatcher watcher = this.keyboardWatcher;
        // The content view is looked up again on each attach. Removing the listener first keeps a
        // reattached view from registering it twice.
        watcher.contentView = watcher.activity.findViewById(android.R.id.content);
        if (watcher.contentView != null) {
            if (watcher.layoutListener != null) {
                watcher.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(watcher.layoutListener);
            }
            watcher.contentView.getViewTreeObserver().addOnGlobalLayoutListener(watcher.layoutListener);
            watcher.contentLayoutParams = watcher.contentView.getLayoutParams();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SoftKeyboardWatcher watcher = this.keyboardWatcher;
        if (watcher.contentView != null) {
            // Unregistering on detach stops the activity's view tree from calling a listener for a
            // detached web view.
            watcher.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(watcher.layoutListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt) {
        // WebView children scroll with the content, so the bar is moved to the scroll offset to
        // keep it at the visible top.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = x;
        lp.y = y;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(x, y, oldl, oldt);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method treat the view as an editable
        // target, so the soft keyboard can open for page fields.
        return true;
    }

    @Override
    public void loadUrl(String url) {
        // The URL is passed through WebTools.getExecuteUrl first. The flags are reset before
        // loading, so the new page starts with all four false.
        url = WebTools.getExecuteUrl(url);
        resetJsFlags();
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        url = WebTools.getExecuteUrl(url);
        resetJsFlags();
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void goBack() {
        resetJsFlags();
        super.goBack();
    }

    @Override
    public void destroy() {
        // Detaches the bridge and stops loading before clearing the clients. It then leaves the
        // parent before destroying, because WebView.destroy expects a view already removed from
        // the hierarchy. The view must have a ViewGroup parent at this point.
        removeJavascriptInterface("Kwai");
        stopLoading();

        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);

        ((ViewGroup) this.getParent()).removeView(this);

        // Drops the progress bar and any other children, then the history, before the native
        // destroy.
        removeAllViews();
        destroyDrawingCache();
        clearHistory();

        super.destroy();
    }

    /**
     * Also returns the back key to normal handling.
     */
    private void resetJsFlags() {
        jsTitleSet = false;
        jsTopLeftButtonSet = false;
        jsTopRightButtonSet = false;
        physicalBackEnabled = false;
    }

    public void setJsSetTitle(boolean jsTitleSet) {
        this.jsTitleSet = jsTitleSet;
    }

    public void setJsSetTopLeftButton(boolean jsTopLeftButtonSet) {
        this.jsTopLeftButtonSet = jsTopLeftButtonSet;
    }

    public void setJsSetTopRightButton(boolean jsTopRightButtonSet) {
        this.jsTopRightButtonSet = jsTopRightButtonSet;
    }

    public void setJsSetPhysicalBack(boolean physicalBackEnabled) {
        this.physicalBackEnabled = physicalBackEnabled;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressVisibility(int visibility) {
        // Fades using the platform's short animation duration.
        DisplayUtils.setVisibilityAnimated(progressBar, visibility, getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        backPressedListener = listener;
    }
}
