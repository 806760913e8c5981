/*
 * Stateless singleton that shows the share_err message; ShareCallbackListener posts it 300 ms
 * after a failed share.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.R;
import com.obvovan.util.ToastUtils;

final class ShareErrorRunnable implements Runnable {
    static final Runnable SHARE_ERROR_TASK = new ShareErrorRunnable();
    private ShareErrorRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showMessage(R.string.share_err, new Object[0]);
    }
}
