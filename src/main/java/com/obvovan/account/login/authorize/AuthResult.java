/*
 * Mutable holder; WeChatSSOActivity checks success first, then cancelled.
 */
package com.obvovan.account.login.authorize;

/**
 * 第三方平台对一次请求的应答结果
 */
public final class AuthResult {

    public boolean success;
    public boolean cancelled;
    public int errorCode;
    public String errorMessage;
    /** 平台返回的原始应答 */
    public Object response;
}
