/*
 * Applies a script request to the right side of the title bar. It chooses between the icon button
 * and the text view and wires both to one script callback. Hidden views are set to INVISIBLE, so
 * they keep their layout space.
 */
package com.obvovan.webview;

import android.text.TextUtils;
import android.view.View;

import com.obvovan.webview.jsmodel.ui.JsPageButtonParams;

import java.io.Serializable;

final class TopRightButtonHandler extends JsParamsHandler {
  final JsBridge jsBridge;

  TopRightButtonHandler(JsBridge jsBridge, WebViewActivity context) {
    super(context, JsPageButtonParams.class);
    this.jsBridge = jsBridge;
  }

  @Override
  public final void handleParams(final Serializable paramsModel) throws Exception {
    final JsPageButtonParams params = (JsPageButtonParams) paramsModel;

    // A missing show flag hides the button here, unlike the left side, where it defaults to shown.
    if (params.mShow == null || !params.mShow) {
      jsBridge.activity.mRightTv.setVisibility(View.INVISIBLE);
      jsBridge.activity.mRightButton.setVisibility(View.INVISIBLE);
    } else {
      if (params.mIcon != null) {
        jsBridge.activity.mRightButton.setVisibility(View.VISIBLE);
        jsBridge.activity.mRightTv.setVisibility(View.INVISIBLE);

        jsBridge.activity.mRightButton.setBackgroundResource(params.mIcon.mIconId);

      } else if (TextUtils.isEmpty(params.mText)) {
        // When the button is shown but has neither icon nor text, both views are hidden. The
        // method then returns before the listeners or the web view flag are touched.
        jsBridge.activity.mRightTv.setVisibility(View.INVISIBLE);
        jsBridge.activity.mRightButton.setVisibility(View.INVISIBLE);
        return;
      } else {
        jsBridge.activity.mRightButton.setVisibility(View.INVISIBLE);
        jsBridge.activity.mRightTv.setVisibility(View.VISIBLE);

        jsBridge.activity.mRightTv.setText(params.mText);
      }

      // An empty onClick removes any earlier listeners from both views.
      if (TextUtils.isEmpty(params.mOnClick)) {
        jsBridge.activity.mRightTv.setOnClickListener(null);
        jsBridge.activity.mRightButton.setOnClickListener(null);
      } else {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            sendCallback(params.mOnClick, null);
          }
        };
        jsBridge.activity.mRightTv.setOnClickListener(onClickListener);
        jsBridge.activity.mRightButton.setOnClickListener(onClickListener);
      }
    }
    ((KwaiWebView) jsBridge.activity.mWebView).setJsSetTopRightButton(true);
  }
}
