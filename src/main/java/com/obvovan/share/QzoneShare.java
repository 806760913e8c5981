/*
 * Runs the same SdkShare flow as QqShare. The differences are that isQzoneFlagged returns true, so
 * the share Bundle carries cflag 1, and that the title, icon and type differ.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.DoutianApp;
import com.obvovan.R;

public final class QzoneShare extends SdkShare {
    public QzoneShare(Context context) {
        super(context);
    }

    @Override
    protected final boolean isQzoneFlagged() {
        // SdkShare reads this when it fills the cflag entry.
        return true;
    }

    @Override
    public final String getTitle(Resources resources) {
        return DoutianApp.getInstance().getString(R.string.qzone);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.story_share_qzone_button;
    }

    @Override
    public final int getType() {
        return 4;
    }
}
