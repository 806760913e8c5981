/*
 * Applies a script request to the left side of the title bar, which has an icon button and a text
 * view sharing one click callback. The handler decides visibility first, then what to show, then
 * the click listener, and finally flags the web view that script configured this button.
 */
package com.obvovan.webview;

import android.text.TextUtils;
import android.view.View;

import com.obvovan.webview.jsmodel.ui.JsPageButtonParams;

import java.io.Serializable;

final class TopLeftButtonHandler extends JsParamsHandler {
  final JsBridge jsBridge;

  TopLeftButtonHandler(JsBridge jsBridge, WebViewActivity context) {
    super(context, JsPageButtonParams.class);
    this.jsBridge = jsBridge;
  }

  @Override
  public final void handleParams(final Serializable paramsModel) throws Exception {
    final JsPageButtonParams params = (JsPageButtonParams) paramsModel;

    // A missing show flag means show, and this default is written back into params. The right-hand
    // handler treats a missing flag as hide instead.
    params.mShow = params.mShow == null ? true : params.mShow;

    if (!params.mShow) {
      jsBridge.activity.mLeftTv.setVisibility(View.INVISIBLE);
      jsBridge.activity.mLeftButton.setVisibility(View.INVISIBLE);
    } else {

      // icon和text都未传时，默认显示返回图标
      if (params.mIcon == null && TextUtils.isEmpty(params.mText)) {
        // With neither icon nor text given, the back icon is used, so a bare show request still
        // gives a visible left button.
        params.mIcon = JsPageButtonParams.Icon.BACK;
      }

      // The icon wins over text: when both are given, only the icon button is visible.
      if (params.mIcon != null) {
        jsBridge.activity.mLeftButton.setVisibility(View.VISIBLE);
        jsBridge.activity.mLeftTv.setVisibility(View.INVISIBLE);

        jsBridge.activity.mLeftButton.setBackgroundResource(params.mIcon.mIconId);

      } else if (!TextUtils.isEmpty(params.mText)) {
        jsBridge.activity.mLeftButton.setVisibility(View.INVISIBLE);
        jsBridge.activity.mLeftTv.setVisibility(View.VISIBLE);

        jsBridge.activity.mLeftTv.setText(params.mText);

      } else {
        jsBridge.activity.mLeftTv.setVisibility(View.INVISIBLE);
        jsBridge.activity.mLeftButton.setVisibility(View.INVISIBLE);
        return;
      }

      // An empty onClick clears both listeners, so taps do nothing. Otherwise both views send the
      // same callback.
      if (TextUtils.isEmpty(params.mOnClick)) {
        jsBridge.activity.mLeftTv.setOnClickListener(null);
        jsBridge.activity.mLeftButton.setOnClickListener(null);
      } else {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            sendCallback(params.mOnClick, null);
          }
        };
        jsBridge.activity.mLeftTv.setOnClickListener(onClickListener);
        jsBridge.activity.mLeftButton.setOnClickListener(onClickListener);
      }
    }
    ((KwaiWebView) jsBridge.activity.mWebView).setJsSetTopLeftButton(true);
  }
}
