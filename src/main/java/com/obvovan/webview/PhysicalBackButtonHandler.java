/*
 * Lets page script take over the hardware back key. A non-empty onClick name installs a listener
 * on the web view that calls that script callback; an empty one removes any listener set earlier.
 */
package com.obvovan.webview;

import android.text.TextUtils;

import com.obvovan.webview.jsmodel.ui.JsPhysicalBackButtonParams;

import java.io.Serializable;

final class PhysicalBackButtonHandler extends JsParamsHandler {
  final JsBridge jsBridge;

  PhysicalBackButtonHandler(JsBridge jsBridge, WebViewActivity context) {
    super(context, JsPhysicalBackButtonParams.class);
    this.jsBridge = jsBridge;
  }

  @Override
  public final void handleParams(final Serializable paramsModel) throws Exception {
    final JsPhysicalBackButtonParams params = (JsPhysicalBackButtonParams) paramsModel;
    if (!TextUtils.isEmpty(params.mOnClick)) {
      ((KwaiWebView) jsBridge.activity.mWebView).setOnBackPressedListener(new KwaiWebView.OnBackPressedListener() {
        @Override
        public void onBackPressed() {
          // The callback is sent with no data on each back press.
          sendCallback(params.mOnClick, null);
        }
      });
    } else {
      ((KwaiWebView) jsBridge.activity.mWebView).setOnBackPressedListener(null);
    }

    ((KwaiWebView) jsBridge.activity.mWebView).setJsSetPhysicalBack(true);

  }
}
