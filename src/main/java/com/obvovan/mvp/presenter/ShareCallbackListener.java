/*
 * Receives share outcomes for SharePresenter. Every outcome dismisses the share UI on an attached
 * view, forwards to the presenter's shareListener if one is set, and sets shareFinished, so
 * ShareTimeoutRunnable will not report success afterwards. Success and error also post a toast 300
 * ms later; cancel posts none.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.share.ShareTarget;
import com.obvovan.share.ShareTarget.ShareListener;
import com.obvovan.util.ThreadUtil;

import java.util.Map;

public final class ShareCallbackListener implements ShareListener {
    final SharePresenter presenter;

    public ShareCallbackListener(SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ShareTarget target, Map<String, Object> result) {
        if (presenter.view != null) {
            presenter.view.onShareDismissed();
        }
        // The same shared runnable is reused on each success; the toast shows 300 ms after this
        // call.
        ThreadUtil.postDelayed(ShareSuccessRunnable.SHARE_SUCCESS_TASK, 300L);
        if (presenter.shareListener != null) {
            presenter.shareListener.onSuccess(target, result);
        }
        presenter.shareFinished = true;
    }

    @Override
    public final void onError(Throwable t, Map<String, Object> result) {
        if (presenter.view != null) {
            presenter.view.onShareDismissed();
        }
        ThreadUtil.postDelayed(ShareErrorRunnable.SHARE_ERROR_TASK, 300L);
        if (presenter.shareListener != null) {
            presenter.shareListener.onError(t, result);
        }
        presenter.shareFinished = true;
    }

    @Override
    public final void onCancel(ShareTarget target, Map<String, Object> result) {
        if (presenter.view != null) {
            presenter.view.onShareDismissed();
        }
        if (presenter.shareListener != null) {
            presenter.shareListener.onCancel(target, result);
        }
        // Cancel also counts as finished, so a later timeout will not turn it into a success.
        presenter.shareFinished = true;
    }
}
