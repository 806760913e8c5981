/*
 * Turns the AuthResult produced by WechatShareBase.onResponse into a single ShareListener call for
 * a WeChat share.
 */
package com.obvovan.share;

import com.obvovan.account.login.authorize.AuthCallback;
import com.obvovan.account.login.authorize.AuthResult;
import com.obvovan.account.login.authorize.TecentShareException;

import java.util.HashMap;

final class WechatShareListener implements AuthCallback {

    private final WechatShareBase share;
    private final ShareTarget.ShareListener callback;

    WechatShareListener(WechatShareBase shareBase, ShareTarget.ShareListener callback) {
        this.share = shareBase;
        this.callback = callback;
    }

    @Override
    public final void onResult(AuthResult result) {
        final WechatShareBase share = this.share;
        final ShareTarget.ShareListener listener = this.callback;

        // With a null listener, every branch does nothing.
        if (result.cancelled) {
            // User Cancelled.
            if (listener != null) {
                listener.onCancel(share, new HashMap<>());
            }
        } else if (result.success) {
            if (listener != null) {
                listener.onSuccess(share, new HashMap());
            }
        } else {
            if (listener != null) {
                listener.onError(new TecentShareException(result.errorMessage), new HashMap());
            }
        }
    }
}
