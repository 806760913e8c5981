/*
 * Share target that needs no SDK. The share URL becomes the clipboard text, with the built share
 * text as the clip's label, and success is reported straight away.
 */
package com.obvovan.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import com.obvovan.R;
import com.obvovan.model.SeriesFeed;

import java.util.HashMap;

/**
 * Copies the note's share link to the clipboard; cancel() has nothing to stop.
 */
public final class LinkShare extends ShareTarget {
    public LinkShare(Context context) {
        super(context);
    }

    @Override
    public final void share(SeriesFeed seriesFeed, ShareListener shareListener) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(buildShareText(seriesFeed), getShareUrl(seriesFeed)));
        // Success is reported synchronously, with a new empty extras map, right after the clip is
        // set; there is no error or cancel path.
        shareListener.onSuccess(this, new HashMap<>());
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final int getTextLimit() {
        return super.getTextLimit();
    }

    @Override
    public final String getTitle(Resources resources) {
        return resources.getString(R.string.share_link);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.story_share_link_button;
    }

    @Override
    public final int getType() {
        // Type 0, the same value VideoInfoShare returns.
        return 0;
    }
}
