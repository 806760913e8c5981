/*
 * Stand-in for the WeChat open SDK: a request that the app sends to WeChat, or WeChat sends to the
 * app. The transaction ties a later response to it.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** 1 sign-in, 2 send message, 3 get message from WeChat, 4 show message from WeChat. */
    public abstract int getType();
}
