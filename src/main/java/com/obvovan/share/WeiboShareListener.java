/*
 * Maps the result code that WeiboShareProxyActivity returns to a single ShareListener call for the
 * Weibo share that started it.
 */
package com.obvovan.share;

import android.content.Intent;

import com.obvovan.account.login.ShareException;
import com.obvovan.activity.BaseActivity;

import java.util.HashMap;

final class WeiboShareListener implements BaseActivity.ActivityResultCallback {

    private final WeiboShare share;
    private final ShareTarget.ShareListener callback;

    WeiboShareListener(WeiboShare share, ShareTarget.ShareListener callback) {
        this.share = share;
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        final WeiboShare share = this.share;
        final ShareTarget.ShareListener listener = this.callback;
        // Read before the switch; it is null when no intent came back, and only the error case
        // uses it.
        final String error = data != null ? data.getStringExtra("result") : null;

        // 0 is success, 1 is cancel and 2 is error. Any other code, or any code with a null
        // listener, produces no call.
        switch (resultCode) {
            case 0:
                if (listener != null) {
                    listener.onSuccess(share, new HashMap());
                }
                break;

            case 1:
                if (listener != null) {
                    listener.onCancel(share, new HashMap<>());
                }
                break;

            case 2:
                if (listener != null) {
                    listener.onError(new ShareException(error), new HashMap());
                }
                break;
        }
    }
}
