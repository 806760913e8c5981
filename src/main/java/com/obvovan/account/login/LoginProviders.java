package com.obvovan.account.login;

import android.content.Context;

import com.obvovan.doutian.PhoneLoginProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建登陆提供类的适配类
 */
public final class LoginProviders {

  /**
   * 创建登陆相关构造类
   *
   * @param context          the interactive context for login, null means background
   * @param usePhoneLogin    使用手机号登陆
   * @return 提供类集合，保证List非null
   */
  public static List<LoginProvider> createProviders(Context context, boolean usePhoneLogin) {
    List<LoginProvider> providers = new ArrayList<>();
    // 第三方平台只在其客户端可用时提供
    for (LoginProvider provider : new LoginProvider[]{new WeChatLoginProvider(context),
        new QqLoginProvider(context), new WeiboLoginProvider(context)}) {
      if (provider.isAvailable()) {
        providers.add(provider);
      }
    }
    if (usePhoneLogin) {
      providers.add(new PhoneLoginProvider(context));
    }
    return providers;
  }

}
