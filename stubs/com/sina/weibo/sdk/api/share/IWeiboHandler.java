/*
 * Stand-in for the Weibo SDK: what IWeiboShareAPI.handleWeiboResponse calls with an answer found
 * in an intent from the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse response);
    }
}
