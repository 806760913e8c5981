/*
 * Implements QQ sign-in in two ways: through an SSO activity, or through a browser OAuth flow. In
 * the browser flow, getAuthUrl builds the authorization URL, handleRedirect takes the token out of
 * the redirect, and saveToken stores the token, openid and expiry time in shared preferences.
 * getAccessToken, isLoggedIn and isAuthorized read those preferences, and logout clears them. The
 * provider is available only when an installed QQ client is newer than version 4.0.
 */
package com.obvovan.account.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.obvovan.R;
import com.obvovan.account.login.activity.QQSSOActivity;
import com.obvovan.activity.BaseActivity;
import com.obvovan.util.StringUtils;
import com.obvovan.util.ToastUtils;

/**
 * 基于QQ的登录提供类
 */
public final class QqLoginProvider extends LoginProvider implements WebAuthProvider {

  public QqLoginProvider(Context app) {
    super(app);
  }

  @Override
  public final void login(Context context, BaseActivity.ActivityResultCallback resultCallback) {
    Intent intent = new Intent(context, QQSSOActivity.class);
    // Request code 517 sends the SSO result back through startActivityForCallback to
    // resultCallback; any other context only starts the activity, so resultCallback is not called.
    if (context instanceof BaseActivity) {
      ((BaseActivity) context).startActivityForCallback(intent, 517, resultCallback);
    } else {
      context.startActivity(intent);
    }
  }

  @Override
  public final void logout() {
    // Removes the three keys written by saveToken in one synchronous commit, so isLoggedIn and
    // isAuthorized return false once this returns.
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("tencent_token");
    editor.remove("tencent_openid");
    editor.remove("tencent_expires");
    editor.commit();
  }

  /**
   * QQ counts as supported only when its major version is above 4, or is 4 with a minor version
   * above 0: "4.1.0" passes, "4.0.9" fails, and "5" passes without reading a minor part. Any
   * failed lookup or parse, such as a missing package or a version like "4" with no dot, leaves
   * the result false.
   */
  public static boolean isQqInstalled(Context context) {
    boolean support = false;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo qqInfo = null;
      try {
        qqInfo = pm.getPackageInfo("com.tencent.mobileqq", 0);
      } catch (PackageManager.NameNotFoundException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
      if (qqInfo != null) {
        String versionName = qqInfo.versionName;
        // 版本号大于4.0认为支持手机QQ登录
        try {
          String[] vers = versionName.split("\\.");
          if (Integer.parseInt(vers[0]) > 4
              || (Integer.parseInt(vers[0]) == 4 && Integer.parseInt(vers[1]) > 0)) {
            support = true;
          }
        } catch (Exception e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      }
    } catch (Throwable e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return support;
  }

  @Override
  public final String getAccessToken() {
    return preferences.getString("tencent_token", null);
  }

  @Override
  public final String getAuthCode() {
    return null;
  }

  @Override
  public final boolean isLoggedIn() {
    // Logged in only while a token exists and its stored expiry, in epoch milliseconds and already
    // shortened by saveToken, lies in the future.
    String token = preferences.getString("tencent_token", null);
    long expires = preferences.getLong("tencent_expires", 0);
    return token != null && expires > System.currentTimeMillis();
  }

  @Override
  public final boolean isAvailable() {
    return isQqInstalled(context);
  }

  @Override
  public final String getPlatformId() {
    return "cosmic_qq";
  }

  @Override
  public final String getLabel(Resources resources) {
    return resources.getString(R.string.qq);
  }

  @Override
  public final int getIconRes() {
    return R.drawable.login_qq_icon;
  }

  /**
   * Builds an implicit-grant URL (response_type=token), so the token comes back directly in the
   * redirect; the redirect URI and the comma-joined scope list are URL-encoded.
   */
  @Override
  public final String getAuthUrl() {
    String clientId = "YOUR_QQ_APP_ID";
    String redirectUri = "auth://tauth.qq.com/";
    String responseType = "token";
    String scope = "get_simple_userinfo"
        + ",get_info"
        + ",get_user_profile"
        + ",add_share"
        + ",add_topic"
        + ",list_album"
        + ",upload_pic"
        + ",add_album"
        + ",add_t"
        + ",add_pic_t"
        + ",get_idollist";
    return "https://graph.qq.com/oauth2.0/authorize?display=mobile"
        + "&client_id=" + clientId
        + "&redirect_uri=" + StringUtils.encodeUrl(redirectUri)
        + "&response_type=" + responseType
        + "&scope=" + StringUtils.encodeUrl(scope);
  }

  @Override
  public final int handleRedirect(String url) {
    // Only redirects to the QQ callback URI are handled. These return 2 whether or not a token was
    // found, and any other URL returns 0 so the caller can go on with it.
    if (url.startsWith("auth://tauth.qq.com/")) {
      // The parameters arrive after '#'. Turning "?#" into "?" makes them parse as a query, so
      // getQueryParameter can read access_token and expires_in.
      Uri uri = Uri.parse(url.replace("?#", "?"));
      String token = uri.getQueryParameter("access_token");
      String expiresIn = uri.getQueryParameter("expires_in");
      if (TextUtils.isEmpty(token)) {
        ToastUtils.showError(R.string.login_failed_prompt);
      } else {
        // The redirect gives no openid here, so null is stored as the openid.
        saveToken(token, null, expiresIn);
      }
      return 2;
    }
    return 0;
  }

  /**
   * expiresIn is a lifetime in seconds, and null or unparsable input falls back to 30 days.
   * Example: "7776000" at time T stores T + 7776000000 - 1800000 ms.
   */
  public final void saveToken(String token, String openId, String expiresIn) {
    long expires;
    try {
      expires = Long.parseLong(expiresIn);
    } catch (NumberFormatException e) {
      expires = 30 * 24 * 60 * 60L;
      com.c.logging.Logs.tag("").warn("Illegal arguments: " + expiresIn, e);
    }
    expires = expires * 1000 + System.currentTimeMillis() - 30 * 60 * 1000; // 提前30分钟过期
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("tencent_token", token);
    editor.putString("tencent_openid", openId);
    editor.putLong("tencent_expires", expires);
    editor.commit();
  }

  @Override
  public final boolean isAuthorized() {
    // Checks only that a token is stored and ignores expiry, so an expired token still counts as
    // authorized.
    return getAccessToken() != null;
  }

  @Override
  public final int getType() {
    // Login type 6 marks QQ, next to WeChat's 5 and Weibo's 7.
    return 6;
  }
}
