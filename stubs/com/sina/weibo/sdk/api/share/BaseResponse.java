/*
 * Stand-in for the Weibo SDK: the Weibo client's answer to a request. errCode 0 success, 1 cancel,
 * 2 failure; errMsg explains it.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
