/*
 * Stateless singleton that shows the share_success message; ShareCallbackListener posts it 300 ms
 * after a successful share.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.R;
import com.obvovan.util.ToastUtils;

final class ShareSuccessRunnable implements Runnable {
    static final Runnable SHARE_SUCCESS_TASK = new ShareSuccessRunnable();
    private ShareSuccessRunnable() {
    }

    @Override
    public final void run() {
        ToastUtils.showMessage(R.string.share_success, new Object[0]);
    }
}
