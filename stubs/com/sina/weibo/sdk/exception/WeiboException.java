/*
 * Stand-in for the Weibo SDK: an error that the SDK reports.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
