package com.obvovan.share;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.R;
import com.obvovan.model.SeriesFeed;

/**
 * share() and cancel() are no-ops, so choosing this target sends nothing from here.
 */
public final class LinkShare extends ShareTarget {
    public LinkShare(Context context) {
        super(context);
    }

    @Override
    public final void share(SeriesFeed seriesFeed, ShareListener shareListener) {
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
