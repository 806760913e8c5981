/*
 * Stand-in for the Weibo SDK: the answer to a share request.
 */
package com.sina.weibo.sdk.api.share;

public class SendMessageToWeiboResponse extends BaseResponse {
}
