/*
 * Turns a dialog request from page script into a native alert dialog and shows it. The base
 * handler is given JsDialogParams as the model type, and handleParams casts the received model to
 * it, copies title and message into a DialogUtil builder, then fills in up to three buttons. Each
 * button that is present gets its text, a background taken from its color type, and a click
 * listener. That listener walks the button's action list in order and either fires a script
 * callback, loads a URL in the current web view, or passes the action to ActionUtils.
 */
package com.obvovan.webview;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.obvovan.model.Action;
import com.obvovan.model.ActionType;
import com.obvovan.util.ActionUtils;
import com.obvovan.util.DialogUtil;
import com.obvovan.webview.jsmodel.ui.JsDialogParams;
import com.obvovan.widget.dialog.CosmicAlertDialog;

import java.io.Serializable;

final class DialogHandler extends JsParamsHandler {
  final JsBridge jsBridge;

  DialogHandler(JsBridge jsBridge, WebViewActivity context) {
    super(context, JsDialogParams.class);
    this.jsBridge = jsBridge;
  }

  @Override
  public final void handleParams(final Serializable paramsModel) throws Exception {
    final JsDialogParams params = (JsDialogParams) paramsModel;
    final CosmicAlertDialog.Builder builder = DialogUtil.createBuilder(jsBridge.activity);
    builder.setTitle(params.mTitle)
           .setMessage(params.mContent);

    // Marked cancelable, so the user may close the dialog without choosing any button.
    builder.setCancelable(true);
    // 配置负按钮
    if (params.mNegativeButton != null) {
      // A button with no color type falls back to NEUTRAL. Only the positive button uses POSITIVE
      // as its default.
      JsDialogParams.ColorType type =
          params.mNegativeButton.mColorType == null ? JsDialogParams.ColorType.NEUTRAL
              : params.mNegativeButton.mColorType;
      builder.params.negativeButtonText = params.mNegativeButton.mText;
      builder.params.negativeButtonBackground = type.mBackground;
      builder.params.negativeButtonListener =
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              // The action list is read when the button is clicked. A null list makes the click do
              // nothing here.
              if (params.mNegativeButton.mActions != null) {
                for (Action action : params.mNegativeButton.mActions) {
                  // Actions with an empty URL or no type are skipped. For example, a WEB action
                  // with an empty URL is dropped silently and the loop moves on to the next
                  // action.
                  if (TextUtils.isEmpty(action.mUrl)
                      || action.mActionType == null) {
                    continue;
                  } else if (action.mActionType == ActionType.JS_CALLBACK) {
                    if (!TextUtils.isEmpty(action.mUrl)) {
                      // For JS_CALLBACK the URL field holds the callback name, which is invoked
                      // with no result data.
                      sendCallback(action.mUrl, null);
                    }
                  } else if (action.mActionType == ActionType.WEB) {
                    // WEB actions replace the page in this same web view instead of opening a new
                    // screen.
                    jsBridge.activity.mWebView.loadUrl(action.mUrl);
                  } else {
                    ActionUtils.handleAction(jsBridge.activity, action);
                  }
                }
              }
            }
          };
    }
    // 配置中间按钮
    if (params.mNeutralButton != null) {
      // Same defaults and action handling as the negative button; only the builder fields written
      // differ.
      JsDialogParams.ColorType type =
          params.mNeutralButton.mColorType == null ? JsDialogParams.ColorType.NEUTRAL
              : params.mNeutralButton.mColorType;
      builder.params.neutralButtonText = params.mNeutralButton.mText;
      builder.params.neutralButtonBackground = type.mBackground;
      builder.params.neutralButtonListener =
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              if (params.mNeutralButton.mActions != null) {
                for (Action action : params.mNeutralButton.mActions) {
                  if (TextUtils.isEmpty(action.mUrl)
                      || action.mActionType == null) {
                    continue;
                  } else if (action.mActionType == ActionType.JS_CALLBACK) {
                    if (!TextUtils.isEmpty(action.mUrl)) {
                      sendCallback(action.mUrl, null);
                    }
                  } else if (action.mActionType == ActionType.WEB) {
                    jsBridge.activity.mWebView.loadUrl(action.mUrl);
                  } else {
                    ActionUtils.handleAction(jsBridge.activity, action);
                  }
                }
              }
            }
          };
    }
    // 配置正按钮
    if (params.mPositiveButton != null) {
      // A missing color type defaults to POSITIVE here, so a positive button given only text gets
      // the positive background.
      JsDialogParams.ColorType type =
          params.mPositiveButton.mColorType == null ? JsDialogParams.ColorType.POSITIVE
              : params.mPositiveButton.mColorType;
      builder.params.positiveButtonText = params.mPositiveButton.mText;
      builder.params.positiveButtonBackground = type.mBackground;
      builder.params.positiveButtonListener =
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              if (params.mPositiveButton.mActions != null) {
                for (Action action : params.mPositiveButton.mActions) {
                  if (TextUtils.isEmpty(action.mUrl)
                      || action.mActionType == null) {
                    continue;
                  } else if (action.mActionType == ActionType.JS_CALLBACK) {
                    if (!TextUtils.isEmpty(action.mUrl)) {
                      sendCallback(action.mUrl, null);
                    }
                  } else if (action.mActionType == ActionType.WEB) {
                    jsBridge.activity.mWebView.loadUrl(action.mUrl);
                  } else {
                    ActionUtils.handleAction(jsBridge.activity, action);
                  }
                }
              }
            }
          };
    }
    // Shown only after all three button blocks, so every configured button is in place when the
    // dialog appears.
    builder.show();
  }
}
