/*
 * Stand-in for the QQ open SDK: the app's QQ identity (its app id) that requests to QQ carry.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
