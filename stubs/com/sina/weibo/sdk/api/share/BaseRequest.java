/*
 * Stand-in for the Weibo SDK: a request to the Weibo client; the transaction ties the answer to it.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
