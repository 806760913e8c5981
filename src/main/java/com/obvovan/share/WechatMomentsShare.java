/*
 * Describes the scene-1 WeChat share target, giving WechatShareBase its scene, title, icon, type
 * id and a webpage message built the same way as the friend target's. Its availability check runs
 * before any share and asks for the same minimum API level that openApi enforces for scene 1, so a
 * target shown as available also passes that send-time check.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.model.SeriesFeed;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 生成分享到朋友圈对象。
 */
public final class WechatMomentsShare extends WechatShareBase {

    /**
     * 检查版本是否支持此分享。
     *
     * @return 是否支持。
     */
    public static boolean isAvailable() {
        final IWXAPI api;

        api = WXAPIFactory.createWXAPI(DoutianApp.getInstance(), "", true);
        // All three must hold, and the level comparison runs only once the app is known to be
        // installed and to support the API.
        return api.isWXAppInstalled()
                && api.isWXAppSupportAPI()
                && api.getWXAppSupportAPI() >= 553779201;
    }

    @Override
    public final String getTitle(Resources res) {
        return DoutianApp.getInstance().getString(R.string.wechat_moments);
    }

    @Override
    final WXMediaMessage buildMessage(SeriesFeed feed) {
        final WXMediaMessage message;
        message = new WXMediaMessage(buildWebpageObject(getShareUrl(feed)));
        message.title = buildShareText(feed);
        message.description = DoutianApp.getInstance().getString(R.string.share_des);
        return message;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.story_share_moments_button;
    }

    @Override
    protected final int getScene() {
        return 1;
    }

    @Override
    public final int getType() {
        return 3;
    }

    public WechatMomentsShare(Context context) {
        super(context);
    }
}
