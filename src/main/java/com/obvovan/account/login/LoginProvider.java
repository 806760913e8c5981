package com.obvovan.account.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvovan.DoutianApp;
import com.obvovan.activity.BaseActivity;

public abstract class LoginProvider {

  protected SharedPreferences preferences;
  protected Context context;

  public LoginProvider(Context context) {
    if (context != null) {
      this.context = context.getApplicationContext();
    } else { // background
      this.context = DoutianApp.getInstance();
    }
    preferences = this.context.getSharedPreferences(DoutianApp.appDirName, Context.MODE_PRIVATE);
  }

  /**
   * 获取第三方授权的accessToken
   *
   * @return accessToken if exists or null
   */
  public abstract String getAccessToken();

  /**
   * 获取第三方授权code
   *
   * @return authorization code or null
   */
  public abstract String getAuthCode();

  /**
   * 登陆操作
   *
   * @param context        interactive context
   * @param resultCallback result callback
   */
  public abstract void login(Context context, BaseActivity.ActivityResultCallback resultCallback);

  /**
   * 登出
   */
  public abstract void logout();

  /**
   * 判断是否登陆
   *
   * @return true if is login
   */
  public abstract boolean isLoggedIn();

  /**
   * 判断是否客户端存在
   *
   * @return true if client installed or we can do some else
   */
  public abstract boolean isAvailable();

  /**
   * 返回第三方平台的身份ID
   *
   * @return unique client ID
   */
  public abstract String getPlatformId();

  /**
   * 获取按钮的显示文字
   *
   * @param resources resources for text localization
   * @return button text
   */
  public abstract String getLabel(Resources resources);

  /**
   * 获取按钮展示的icon
   *
   * @return icon resource id
   */
  public abstract int getIconRes();

  /**
   * 返回登陆类型
   *
   * @return 登录类型
   */
  public abstract int getType();

}
