/*
 * Tencent SDK target for direct sharing. All of the share work is done in SdkShare; returning
 * false from isQzoneFlagged puts cflag 0 in the share Bundle.
 */
package com.obvovan.share;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.DoutianApp;
import com.obvovan.R;

public final class QqShare extends SdkShare {
    public QqShare(Context context) {
        super(context);
    }

    @Override
    public final String getTitle(Resources resources) {
        return DoutianApp.getInstance().getString(R.string.qq);
    }

    @Override
    protected final boolean isQzoneFlagged() {
        return false;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.story_share_qq_button;
    }

    @Override
    public final int getType() {
        // Type code 6; QzoneShare uses 4.
        return 6;
    }
}
