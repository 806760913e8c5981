/*
 * Stand-in for the Weibo SDK: a message with one object, for clients below API level 10351.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
