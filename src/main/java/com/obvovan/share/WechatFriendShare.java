/*
 * Describes a WeChat share target that returns scene 0 for WechatShareBase to send with, along
 * with its title, icon and type id. Its availability check only needs the app installed with API
 * support, because openApi applies its API-level check to scene 1 alone. The message is a webpage
 * link to the feed's share URL, titled with the share text.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.model.SeriesFeed;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public final class WechatFriendShare extends WechatShareBase {

    public static boolean isAvailable() {
        return isInstalled(DoutianApp.getInstance());
    }

    @Override
    protected final int getScene() {
        return 0;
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
    public final String getTitle(Resources res) {
        return DoutianApp.getInstance().getString(R.string.wechat_friend);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.story_share_wechat_button;
    }

    @Override
    public final int getType() {
        return 5;
    }

    public WechatFriendShare(Context context) {
        super(context);
    }
}
