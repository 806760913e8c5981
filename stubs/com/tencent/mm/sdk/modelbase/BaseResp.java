/*
 * Stand-in for the WeChat open SDK: WeChat's answer to a request. errCode 0 is success, -2 a
 * cancel by the user; transaction is the one of the request it answers.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
