/*
 * Stand-in for the WeChat open SDK: makes the IWXAPI for WeChat sign-in and share. No WeChat
 * client is reached.
 *
 * - WeChat counts as installed when the package manager knows the package "com.tencent.mm"
 *   (under Robolectric: ShadowPackageManager.installPackage). Its open-API level is then
 *   setSupportApi's value, 553779201 (Moments share allowed) until set; 0 when not installed.
 * - sendReq keeps the request (getLastRequest) and reports it sent when WeChat is installed and
 *   the API is registered (registerApp, until unregisterApp).
 * - WeChat's answer goes back as WeChat sends it: an intent to <app package>.wxapi.WXEntryActivity,
 *   whose handleIntent hands it to the activity's onResp (or onReq). deliver(...) makes that
 *   intent, starts it and returns it (under Robolectric, build the activity with it). A response
 *   without a transaction gets the one of the last request.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_MESSAGE = "_wxapi_standin_message";

    private static volatile int supportApi = 553779201;
    private static volatile BaseReq lastRequest;
    private static final Map<String, Object> messages = new HashMap<>();
    private static int messageCount;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    /** Sets the open-API level that an installed WeChat reports. */
    public static void setSupportApi(int level) {
        supportApi = level;
    }

    /** The last request that sendReq sent, or null. */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    /** Sends WeChat's answer to the app's WXEntryActivity. */
    public static Intent deliver(Context context, BaseResp resp) {
        BaseReq req = lastRequest;
        if (resp.transaction == null && req != null) {
            resp.transaction = req.transaction;
        }
        return send(context, resp);
    }

    /** Sends a request from WeChat to the app's WXEntryActivity. */
    public static Intent deliver(Context context, BaseReq req) {
        return send(context, req);
    }

    private static Intent send(Context context, Object message) {
        String key;
        synchronized (messages) {
            key = String.valueOf(++messageCount);
            messages.put(key, message);
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent()
                .setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_MESSAGE, key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }

    private static final class Api implements IWXAPI {

        private final Context context;
        private boolean registered;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = isWXAppInstalled();
            return registered;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return getWXAppSupportAPI() > 0;
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? supportApi : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !registered || !isWXAppInstalled()) {
                return false;
            }
            lastRequest = req;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String key = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE);
            Object message;
            synchronized (messages) {
                message = key == null ? null : messages.remove(key);
            }
            if (message instanceof BaseResp) {
                handler.onResp((BaseResp) message);
                return true;
            }
            if (message instanceof BaseReq) {
                handler.onReq((BaseReq) message);
                return true;
            }
            return false;
        }
    }
}
