/*
 * Implements WeChat sign-in around a single stored authorization code. The SSO activity started by
 * login leads to saveAuthCode, isLoggedIn and getAuthCode read the code, and logout removes it. No
 * access token is kept, which is why LoginRequests sends this provider's code instead. The
 * provider is offered only when the WeChat client is installed.
 */
package com.obvovan.account.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvovan.R;
import com.obvovan.account.login.activity.WeChatSSOActivity;
import com.obvovan.activity.BaseActivity;
import com.obvovan.share.WechatShareBase;

/**
 * 微信登录
 */
public final class WeChatLoginProvider extends LoginProvider {

  public WeChatLoginProvider(Context app) {
    super(app);
  }

  @Override
  public final void login(Context context, BaseActivity.ActivityResultCallback resultCallback) {
    Intent intent = new Intent(context, WeChatSSOActivity.class);
    // Request code 519 returns the result to resultCallback only when context is a BaseActivity.
    if (context instanceof BaseActivity) {
      ((BaseActivity) context).startActivityForCallback(intent, 519, resultCallback);
    } else {
      context.startActivity(intent);
    }
  }

  @Override
  public final void logout() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("wechat_authorization_code");
    editor.apply();
  }

  @Override
  public final boolean isLoggedIn() {
    // No expiry is stored, so any saved code counts as logged in until logout.
    return preferences.getString("wechat_authorization_code", null) != null;
  }

  @Override
  public final boolean isAvailable() {
    return WechatShareBase.isInstalled(context);
  }

  @Override
  public final String getAccessToken() {
    return null;
  }

  @Override
  public final String getAuthCode() {
    return preferences.getString("wechat_authorization_code", null);
  }

  @Override
  public final String getPlatformId() {
    return "cosmic_wechat";
  }

  @Override
  public final String getLabel(Resources resources) {
    return resources.getString(R.string.wechat);
  }

  @Override
  public final int getIconRes() {
    return R.drawable.login_wechat_icon;
  }

  /**
   * Uses apply, which updates memory at once and writes to disk asynchronously.
   */
  public final void saveAuthCode(String code) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("wechat_authorization_code", code);
    editor.apply();
  }

  @Override
  public final int getType() {
    return 5;
  }

}
