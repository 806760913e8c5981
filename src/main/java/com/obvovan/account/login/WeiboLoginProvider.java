/*
 * Implements Sina Weibo sign-in: login opens the Weibo SSO activity, and saveToken stores the
 * token, uid and an expiry time in shared preferences. isLoggedIn needs all three to be valid, and
 * logout clears them locally while asking Weibo in the background to revoke the token.
 * createAuthInfo supplies the SDK's authorization parameters, and isAvailable looks for a usable
 * Weibo client through the SDK or by package name.
 */
package com.obvovan.account.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.obvovan.R;
import com.obvovan.account.login.activity.WeiboSSOActivity;
import com.obvovan.activity.BaseActivity;
import com.obvovan.util.AppExecutors;
import com.obvovan.util.ToastUtils;
import com.obvovan.util.http.HttpUtil;
import com.velbeno.utility.utils.ConnectivityUtils;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * 基于微博的登录提供类
 */
public class WeiboLoginProvider extends LoginProvider {

  private static final String TAG = WeiboLoginProvider.class.getName();

  public WeiboLoginProvider(Context app) {
    super(app);
  }

  @Override
  public final void login(Context context, BaseActivity.ActivityResultCallback resultCallback) {
    Intent intent = new Intent(context, WeiboSSOActivity.class);
    // Request code 516 reaches resultCallback only through a BaseActivity; other contexts just
    // start the activity.
    if (context instanceof BaseActivity) {
      ((BaseActivity) context).startActivityForCallback(intent, 516, resultCallback);
    } else {
      context.startActivity(intent);
    }
  }

  @Override
  public final void logout() {
    // The token and uid are read into final locals before the preferences are cleared below, so
    // the background revoke still has the token.
    final String accessToken = getAccessToken();
    final String uid = preferences.getString("weibo_uid", null);
    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(uid)) {
      // The revoke call runs on a background executor and its outcome is only logged. The local
      // logout does not wait for it, and it happens even when the revoke fails or is skipped.
      AppExecutors.background.submit(() -> {
        try {
          String url = "https://api.weibo.com/oauth2/revokeoauth2?access_token=" + accessToken;
          String response = HttpUtil.fetchContent(url);
          com.c.logging.Logs.tag("").debugObject("Weibo logout: " + response);
        } catch (Throwable t) {
          com.c.logging.Logs.tag("").warn("fail to logout sina weibo", t);
        }
      });
    }
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("weibo_token");
    editor.remove("weibo_uid");
    editor.remove("weibo_expires");
    editor.commit();
  }

  @Override
  public final boolean isLoggedIn() {
    String token = preferences.getString("weibo_token", null);
    String uid = preferences.getString("weibo_uid", null);
    long expires = preferences.getLong("weibo_expires", 0);
    // All three values must exist, and the expiry, stored in epoch milliseconds, must lie in the
    // future.
    return token != null && uid != null && expires > System.currentTimeMillis();
  }

  @Override
  public final boolean isAvailable() {
    WeiboAppManager.WeiboInfo weiboInfo = WeiboAppManager.getInstance(context).getWeiboInfo();
    // A valid Weibo client found by the SDK is enough. Otherwise the Weibo package names are
    // checked in turn, stopping at the first one installed.
    boolean cntAvailable = weiboInfo != null && weiboInfo.isLegal();
    if (!cntAvailable) {
      cntAvailable = cntAvailable || ConnectivityUtils.isPackageInstalled(context, "com.sina.weibo");
      cntAvailable = cntAvailable || ConnectivityUtils.isPackageInstalled(context, "com.sina.weibotab");
      cntAvailable = cntAvailable || ConnectivityUtils.isPackageInstalled(context, "com.sina.weibog3");
      cntAvailable = cntAvailable || ConnectivityUtils.isPackageInstalled(context, "com.eico.weico");
      cntAvailable = cntAvailable || ConnectivityUtils.isPackageInstalled(context, "");
      cntAvailable = cntAvailable || ConnectivityUtils.isPackageInstalled(context, "");
    }
    return cntAvailable;
  }

  @Override
  public final String getAccessToken() {
    return preferences.getString("weibo_token", null);
  }

  @Override
  public final String getAuthCode() {
    return null;
  }

  public final void saveToken(String token, String uid, String expiresIn) {
    long expires;
    try {
      expires = Long.parseLong(expiresIn);
    } catch (NumberFormatException e) {
      expires = 30 * 24 * 60 * 60L;
      com.c.logging.Logs.tag(TAG).warn("Illegal arguments: " + expiresIn, e);
    }
    // expiresIn is in seconds, and bad or null input becomes 30 days. Thirty minutes are then
    // subtracted, so "3600" at time T stores T + 1800000 ms.
    expires = expires * 1000 + System.currentTimeMillis() - 30 * 60 * 1000; // 提前30分钟过期
    // A missing token or uid shows a failure toast and stores nothing, so any values saved earlier
    // stay.
    if (token == null || token.length() == 0 || uid == null || uid.length() == 0) {
      ToastUtils.showError(R.string.login_failed_prompt);
    } else {
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("weibo_uid", uid);
      editor.putString("weibo_token", token);
      editor.putLong("weibo_expires", expires);
      editor.commit();
    }
  }

  @Override
  public final String getPlatformId() {
    return "cosmic_sina";
  }

  @Override
  public final String getLabel(Resources resources) {
    return resources.getString(R.string.sina_weibo);
  }

  @Override
  public final int getIconRes() {
    return R.drawable.login_weibo_icon;
  }

  /** 生成请求授权的信息类 */
  public static AuthInfo createAuthInfo(Context cxt) {
    // The scope is one comma-separated string of Weibo permissions, passed to the SDK's AuthInfo
    // together with the app key and redirect URL.
    final String scope = "email,friendships_groups_read,"
        + ",statuses_to_me_read,"
        + "follow_app_official_microblog,"
        + "invitation_write";
    final String appKey = "";
    final String redirectUrl = "http://app.example";
    return new AuthInfo(cxt, appKey, redirectUrl, scope);
  }

  @Override
  public final int getType() {
    return 7;
  }

}
