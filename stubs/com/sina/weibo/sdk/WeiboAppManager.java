/*
 * Stand-in for the Weibo SDK: tells whether a Weibo client is installed and which share API level
 * it offers. The client counts as installed when the package manager knows "com.sina.weibo"
 * (under Robolectric: ShadowPackageManager.installPackage); its API level is then setSupportApi's
 * value, 10351 (text, image and web page in one message) until set.
 */
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class WeiboAppManager {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static volatile int supportApi = 10351;

    private final Context context;

    private WeiboAppManager(Context context) {
        this.context = context;
    }

    public static WeiboAppManager getInstance(Context context) {
        return new WeiboAppManager(context.getApplicationContext());
    }

    /** Sets the share API level that an installed Weibo client reports. */
    public static void setSupportApi(int level) {
        supportApi = level;
    }

    /** The installed Weibo client, or null. */
    public WeiboInfo getWeiboInfo() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return new WeiboInfo(WEIBO_PACKAGE, supportApi);
    }

    public static final class WeiboInfo {

        private final String packageName;
        private final int supportApi;

        WeiboInfo(String packageName, int supportApi) {
            this.packageName = packageName;
            this.supportApi = supportApi;
        }

        public int getSupportApi() {
            return supportApi;
        }

        public boolean isLegal() {
            return !TextUtils.isEmpty(packageName) && supportApi > 0;
        }
    }
}
