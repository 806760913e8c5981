/*
 * Activity that runs a Weibo share for its caller and returns the outcome through setResult. The
 * caller puts parcelable "text", "imageShare" or "webpage" extras on the intent, and onCreate
 * sends them once as a single request. The Weibo SDK's reply arrives via onNewIntent, or via
 * onCreate after a recreation, and is dispatched to onResponse, which sets the result code and
 * message and finishes. If a resume comes with no reply, the activity finishes with an error
 * result. The static builders produce WebpageObject and TextObject instances of the kinds read
 * from those extras.
 */
package com.obvovan.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.util.BitmapUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WeiboShareProxyActivity extends BaseActivity implements IWeiboHandler.Response {


    /**
     * 微博微博分享接口实例
     */
    IWeiboShareAPI shareApi;
    /**
     * True only between a fresh onCreate and its first onResume; a recreated activity leaves it
     * false.
     */
    private boolean firstLaunch;
    /**
     * An empty title or description falls back to the share string. The thumb path is passed
     * through BitmapUtil.prepareThumbFile and its bytes are read into thumbData. An IOException is
     * printed, and the object is then returned without thumbnail bytes. defaultText repeats the
     * final title.
     */
    public static WebpageObject buildWebpageObject(String title, String description, String url, String thumb) {

        if (TextUtils.isEmpty(title)) {
            title = DoutianApp.getInstance().getString(R.string.share);
        }
        if (TextUtils.isEmpty(description)) {
            description = DoutianApp.getInstance().getString(R.string.share);
        }

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;

        try {
            File file = new File(thumb);
            BitmapUtil.prepareThumbFile(file);
            byte[] data = com.velbeno.utility.io.StreamUtils.readBytes(new FileInputStream(file));
            mediaObject.thumbData = data;
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaObject.actionUrl = url;
        mediaObject.defaultText = title;
        return mediaObject;
    }

    /**
     * Like the webpage object, it gets a fresh GUID from the SDK as its identify field.
     */
    public static TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.identify = Utility.generateGUID();
        textObject.text = text;
        return textObject;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // The API is created and registered on every onCreate, recreation included, before any
        // response is handled.
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
        // A non-null saved state means a recreation: the current intent is handed to the SDK only
        // as a possible response, and no request is sent again.
        if (saveInstance != null) {
            shareApi.handleWeiboResponse(getIntent(), this);
            return;
        } else {
            firstLaunch = true;
        }
        // Finishes without setting a result when the installed Weibo app lacks API support or the
        // intent has none of the three extras.
        if (!shareApi.isWeiboAppSupportAPI() || !(getIntent().hasExtra("text") || getIntent().hasExtra("imageShare") || getIntent().hasExtra("webpage"))) {
            this.finish();
        } else {
            // At support level 10351 and above, every extra present goes into one multi-message;
            // below that level only a single media object is sent.
            if (shareApi.getWeiboAppSupportAPI() >= 10351) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                if (getIntent().hasExtra("text")) {
                    weiboMessage.textObject = getIntent().getParcelableExtra("text");
                }
                if (getIntent().hasExtra("imageShare")) {
                    weiboMessage.imageObject = getIntent().getParcelableExtra("imageShare");
                }
                if (getIntent().hasExtra("webpage")) {
                    weiboMessage.mediaObject = getIntent().getParcelableExtra("webpage");
                }
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in millis serves as the transaction id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                shareApi.sendRequest(this, request);
            } else {
                // In the single-message path each present extra overwrites mediaObject, so webpage
                // wins over text, and text wins over imageShare.
                WeiboMessage weiboMessage = new WeiboMessage();
                if (getIntent().hasExtra("imageShare")) {
                    weiboMessage.mediaObject = getIntent().getParcelableExtra("imageShare");
                }
                if (getIntent().hasExtra("text")) {
                    weiboMessage.mediaObject = getIntent().getParcelableExtra("text");
                }
                if (getIntent().hasExtra("webpage")) {
                    weiboMessage.mediaObject = getIntent().getParcelableExtra("webpage");
                }
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                shareApi.sendRequest(this, request);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replies from the Weibo app arrive as new intents while this activity exists; the SDK
        // dispatches them to onResponse.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows the send. A later resume, unless a response has already
        // finished the activity, reports result code 2 with the share_err text.
        if (firstLaunch) {
            firstLaunch = false;
        } else {
            setResult(2, new Intent().putExtra("result", getString(R.string.share_err)));
            finish();
        }
    }


    @Override
    public void onResponse(BaseResponse baseResponse) {
        // A null response is ignored; otherwise the SDK's errCode becomes the activity's result
        // code and errMsg goes into the "result" extra.
        if (baseResponse != null) {
            setResult(baseResponse.errCode, new Intent().putExtra("result", baseResponse.errMsg));
            finish();
        }
    }

    /**
     * This proxy reports no page parameters and an empty page name.
     */
    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final String getPageName() {
        return "";
    }

}
