/*
 * Stand-in for the Weibo SDK: an error of a Weibo share.
 */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {

    public WeiboShareException(String message) {
        super(message);
    }
}
