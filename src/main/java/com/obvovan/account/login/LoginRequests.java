/*
 * Turns a login provider's stored credential into a login request Observable. A WeChat provider
 * sends its authorization code to the authorization-code endpoint, and every other provider sends
 * its access token to the access-token endpoint. Both pass the API host and the provider's
 * platform ID, and the response is mapped with ResponseMapper.
 */
package com.obvovan.account.login;

import com.obvovan.DoutianApp;
import com.obvovan.model.response.LoginResponse;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

/**
 * 登陆相关的请求
 */
public final class LoginRequests {

  /**
   * 请求登陆
   *
   * @param provider 登陆提供类
   * @return 登陆响应
   */
  public static Observable<LoginResponse> requestLogin(LoginProvider provider) {
    if (provider instanceof WeChatLoginProvider) {
      return DoutianApp.getAccountApiService()
          .authorizationCodeLogin(DoutianApp.getApiHost(), provider.getPlatformId(), provider.getAuthCode())
          .map(new ResponseMapper<>());
    }
    return DoutianApp.getAccountApiService()
        .accessTokenLogin(DoutianApp.getApiHost(), provider.getPlatformId(), provider.getAccessToken())
        .map(new ResponseMapper<>());
  }

}
