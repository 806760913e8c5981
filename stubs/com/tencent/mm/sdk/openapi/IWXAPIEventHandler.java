/*
 * Stand-in for the WeChat open SDK: receives what IWXAPI.handleIntent finds in an intent from
 * WeChat: a request from WeChat (onReq) or the answer to the app's own request (onResp).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
