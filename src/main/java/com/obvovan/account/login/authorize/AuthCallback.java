/*
 * Callback through which WeChatSSOActivity receives the routed platform response.
 */
package com.obvovan.account.login.authorize;

/**
 * 接收第三方平台对一次请求(授权或分享)的应答
 */
public interface AuthCallback {

    void onResult(AuthResult result);
}
