/*
 * Stand-in for the Weibo SDK: makes the IWeiboShareAPI for Weibo share. No Weibo client is reached.
 *
 * - The client's presence and API level come from WeiboAppManager (package "com.sina.weibo").
 * - sendRequest keeps the request and the activity that sent it (getLastRequest) and reports it
 *   sent when the client takes API calls.
 * - The client's answer goes back as the client sends it: a new intent to the activity that sent
 *   the request, where handleWeiboResponse hands it to onResponse. deliverResponse(...) makes that
 *   intent (with the last request's transaction), starts it and returns it (under Robolectric,
 *   pass it to ActivityController.newIntent).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WeiboAppManager;

import java.util.HashMap;
import java.util.Map;

public final class WeiboShareSDK {

    private static final String EXTRA_RESPONSE = "_weibo_standin_response";

    private static volatile BaseRequest lastRequest;
    private static volatile Class<? extends Activity> lastRequester;
    private static final Map<String, BaseResponse> responses = new HashMap<>();
    private static int responseCount;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(context.getApplicationContext());
    }

    /** The last request that sendRequest sent, or null. */
    public static BaseRequest getLastRequest() {
        return lastRequest;
    }

    /** Sends the client's answer (errCode 0 success, 1 cancel, 2 failure) to the last request. */
    public static Intent deliverResponse(Context context, int errCode, String errMsg) {
        BaseRequest request = lastRequest;
        Class<? extends Activity> requester = lastRequester;
        if (request == null || requester == null) {
            throw new IllegalStateException("no Weibo request to answer");
        }
        SendMessageToWeiboResponse response = new SendMessageToWeiboResponse();
        response.errCode = errCode;
        response.errMsg = errMsg;
        response.transaction = request.transaction;
        String key;
        synchronized (responses) {
            key = String.valueOf(++responseCount);
            responses.put(key, response);
        }
        Intent intent = new Intent(context, requester)
                .putExtra(EXTRA_RESPONSE, key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return intent;
    }

    private static final class Api implements IWeiboShareAPI {

        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return isWeiboAppSupportAPI();
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            WeiboAppManager.WeiboInfo info = WeiboAppManager.getInstance(context).getWeiboInfo();
            return info != null && info.isLegal();
        }

        @Override
        public int getWeiboAppSupportAPI() {
            WeiboAppManager.WeiboInfo info = WeiboAppManager.getInstance(context).getWeiboInfo();
            return info == null ? -1 : info.getSupportApi();
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (request == null || !isWeiboAppSupportAPI()) {
                return false;
            }
            lastRequest = request;
            lastRequester = activity.getClass();
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            String key = intent == null ? null : intent.getStringExtra(EXTRA_RESPONSE);
            BaseResponse response;
            synchronized (responses) {
                response = key == null ? null : responses.remove(key);
            }
            if (response == null) {
                return false;
            }
            handler.onResponse(response);
            return true;
        }
    }
}
