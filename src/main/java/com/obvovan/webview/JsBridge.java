/*
 * Exposes native operations to page script running in the hosting WebViewActivity. Each
 * @JavascriptInterface method takes its arguments as one string and hands it to a JsParamsHandler,
 * either an anonymous subclass or a dedicated handler class, which is told the model class to cast
 * to. The real work happens in handleParams, which reads or changes the activity's views, starts
 * other activities, or reports back through sendCallback with a result object. Some methods go
 * through handle and others through handleWithCallback. A new handler is created for every call,
 * and the activity field is the only state they share.
 */
package com.obvovan.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ToastUtils;
import com.obvovan.webview.jsmodel.component.JsInjectCookieParams;
import com.obvovan.webview.jsmodel.component.JsSendSMSParams;
import com.obvovan.webview.jsmodel.interact.JsInteractParams;
import com.obvovan.webview.jsmodel.system.JsAppIdentifierParams;
import com.obvovan.webview.jsmodel.system.JsDeviceInfoResult;
import com.obvovan.webview.jsmodel.ui.JsNewPageConfigParams;
import com.obvovan.webview.jsmodel.ui.JsPageTitleParams;
import com.obvovan.webview.jsmodel.ui.JsToastParams;
import com.velbeno.utility.utils.ConnectivityUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.Serializable;
import java.util.Locale;

public final class JsBridge {

  /**
   * The activity that owns the web view. The dedicated handlers reach the views and the web view
   * through this field.
   */
  public final WebViewActivity activity;

  public JsBridge(WebViewActivity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public final void getDeviceInfo(String params) {
    // Built with no model class, yet handleParams casts its model to JsCallbackParams to learn
    // which callback to answer.
    new JsParamsHandler(activity) {
      @Override
      public final void handleParams(Serializable paramsModel) throws Exception {
        JsCallbackParams jsCallbackParams = (JsCallbackParams) paramsModel;
        JsDeviceInfoResult result = new JsDeviceInfoResult();
        JsDeviceInfoResult.DeviceInfo deviceInfo = new JsDeviceInfoResult.DeviceInfo();
        deviceInfo.mAppVersion = DoutianApp.osVersion;
        deviceInfo.mManufacturer = DoutianApp.deviceModel;
        deviceInfo.mModel = Build.MODEL;
        deviceInfo.mSystemVersion = DoutianApp.appName;
        deviceInfo.mUUID = DoutianApp.unknownChannel;
        // The locale is sent in its toString form, for example en_US.
        deviceInfo.mLocale = String.valueOf(Locale.getDefault());
        deviceInfo.mNetworkType =
            NetworkUtils.getNetworkType(DoutianApp.getInstance());
        deviceInfo.mScreenWidth = DisplayUtils.getScreenWidth();
        deviceInfo.mScreenHeight = DisplayUtils.getScreenHeight();

        result.mDeviceInfo = deviceInfo;

        // The whole device description goes back in one callback; the Java method itself returns
        // nothing.
        sendCallback(jsCallbackParams.mCallback, result);
      }
    }.handleWithCallback(params);
  }

  @JavascriptInterface
  public final void setTopLeftBtn(String params) {
    new TopLeftButtonHandler(this, activity).handle(params);
  }

  @JavascriptInterface
  public final void setTopRightBtn(String params) {
    new TopRightButtonHandler(this, activity).handle(params);
  }

  @JavascriptInterface
  public final void setPageTitle(String params) {
    new JsParamsHandler(activity, JsPageTitleParams.class) {
      @Override
      public final void handleParams(final Serializable paramsModel) throws Exception {
        final JsPageTitleParams jsParams = (JsPageTitleParams) paramsModel;
        // Sets the action bar title, then marks the web view as having a title set by script.
        activity.mActionBar.setTitleText(jsParams.mTitle);
        ((KwaiWebView) activity.mWebView).setJsSetTitle(true);
      }
    }.handle(params);
  }

  @JavascriptInterface
  public final void setPhysicalBackButton(String params) {
    new PhysicalBackButtonHandler(this, activity).handle(params);
  }

  @JavascriptInterface
  public final void showToast(String params) {
    new JsParamsHandler(activity, JsToastParams.class) {
      @Override
      public final void handleParams(final Serializable paramsModel) throws Exception {
        final JsToastParams jsParams = (JsToastParams) paramsModel;
        // A request with no toast type shows nothing at all, even when text is present.
        if (jsParams.mType == null) {
          return;
        }
        switch (jsParams.mType) {
          case SUCCESS:
            ToastUtils.success(jsParams.mText);
            break;
          case ERROR:
            ToastUtils.error(jsParams.mText);
            break;
          // Any type other than SUCCESS and ERROR gets the plain toast.
          default:
            ToastUtils.show(jsParams.mText);
            break;
        }
      }
    }.handle(params);
  }

  @JavascriptInterface
  public final void showDialog(String params) {
    new DialogHandler(this, activity).handle(params);
  }

  /**
   * 客户端返回上一页
   */
  @JavascriptInterface
  public final void popBack() {
    // Takes no parameters: the handler is run with null, and handleParams ignores its model.
    new JsParamsHandler(activity) {
      @Override
      public final void handleParams(Serializable paramsModel) throws Exception {
        // Steps back through the web view's history first. The whole screen closes only when no
        // history is left.
        if (activity.mWebView.canGoBack()) {
          activity.mWebView.goBack();
        } else {
          activity.finish();
        }
      }
    }.handle(null);
  }

  @JavascriptInterface
  public final void exitWebView() {
    new JsParamsHandler(activity) {
      @Override
      public final void handleParams(Serializable paramsModel) throws Exception {
        activity.finish();
      }
    }.handle(null);
  }

  @JavascriptInterface
  public final void loadUrlOnNewPage(String params) {
    new JsParamsHandler(activity, JsNewPageConfigParams.class) {
      @Override
      public final void handleParams(Serializable paramsModel) throws Exception {
        JsNewPageConfigParams jsParams = (JsNewPageConfigParams) paramsModel;
        // An empty URL makes the call do nothing. Otherwise a new WebViewActivity opens on top of
        // this one, with the given URL and left top button type.
        if (!TextUtils.isEmpty(jsParams.mUrl)) {
          WebViewActivity.IntentBuilder builder =
              new WebViewActivity.IntentBuilder(activity, jsParams.mUrl);
          builder.leftTopButtonType = jsParams.mLeftTopBtnType;
          activity.startActivity(builder.build());
        }
      }
    }.handle(params);
  }

  @JavascriptInterface
  public final void sendSMS(String params) {
    new JsParamsHandler(activity, JsSendSMSParams.class) {

      @Override
      public final void handleParams(final Serializable paramsModel) throws Exception {
        final JsSendSMSParams jsParams = (JsSendSMSParams) paramsModel;
        Intent intent;
        if (!TextUtils.isEmpty(jsParams.mMobile)) {
          // With a number, the URI is smsto: followed by that number. Without one, the SMS app
          // opens with no recipient.
          intent =
              new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + jsParams.mMobile));
        } else {
          intent =
              new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        }
        if (!TextUtils.isEmpty(jsParams.mContent)) {
          // sms_body is the extra that SMS apps read as the prefilled message text.
          intent.putExtra("sms_body", jsParams.mContent);
        }
        activity.startActivity(intent);
      }
    }.handleWithCallback(params);
  }

  @JavascriptInterface
  public final void submitData(String params) {
    new JsParamsHandler(activity, JsInteractParams.class) {

      @Override
      public final void handleParams(final Serializable paramsModel) throws Exception {
        final JsInteractParams jsParams = (JsInteractParams) paramsModel;
        // Only a type of exactly captcha is acted on. Any other type is ignored here.
        if ("captcha".equals(jsParams.mType)) {
          Intent intent = new Intent();
          // The token is returned to this activity's caller under EXTRA_RETURN_RESULT with
          // RESULT_OK, and then the screen closes so the caller receives it.
          intent.putExtra(Intent.EXTRA_RETURN_RESULT, jsParams.mData.mToken);
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      }
    }.handleWithCallback(params);
  }

  @JavascriptInterface
  public final void injectCookie(String params) {
    new JsParamsHandler(activity, JsInjectCookieParams.class) {
      @Override
      public final void handleParams(final Serializable paramsModel) throws Exception {
        final JsInjectCookieParams jsParams = (JsInjectCookieParams) paramsModel;
        // Cookies are written only for URLs whose host TrustedHostMatcher accepts. Any other URL
        // gets error code 412 with the operation-failed message.
        if (!TrustedHostMatcher.isTrustedUrl(jsParams.mUrl)) {
          sendCallback(jsParams.mCallback,
              new JsErrorResult(412, R.string.operation_failed));
        } else {
          // syncCookiesForUrl checks the host again itself, then writes the app's cookies for the
          // URL's host.
          WebCookieHelper.syncCookiesForUrl(jsParams.mUrl);
          sendCallback(jsParams.mCallback, new JsSuccessResult());
        }
      }
    }.handleWithCallback(params);
  }

  @JavascriptInterface
  public final void hasInstalledApp(String params) {
    new JsParamsHandler(activity, JsAppIdentifierParams.class) {

      @Override
      public final void handleParams(Serializable paramsModel) throws Exception {
        final JsAppIdentifierParams jsParams = (JsAppIdentifierParams) paramsModel;
        // A missing app is reported as error code 432 with no message.
        if (ConnectivityUtils.isAppInstalled(activity, jsParams.mIdentifier)) {
          sendCallback(jsParams.mCallback, new JsSuccessResult());
        } else {
          sendCallback(jsParams.mCallback, new JsErrorResult(432, null));
        }
      }
    }.handleWithCallback(params);
  }
}
