/*
 * Dismisses the share UI on an attached view each time it runs. A share that started but never
 * finished is then reported as success, with null target and result, and marked finished, so a
 * second run reports nothing.
 */
package com.obvovan.mvp.presenter;

public final class ShareTimeoutRunnable implements Runnable {
    private final SharePresenter presenter;

    @Override
    public final void run() {
        SharePresenter present = presenter;
        if (present.view != null) {
            present.view.onShareDismissed();
        }
        if (present.shareStarted &&! present.shareFinished) {
            if (present.shareListener != null) {
                present.shareListener.onSuccess(null, null);
            }
            present.shareFinished = true;
        }
    }

    public ShareTimeoutRunnable(SharePresenter presenter) {
        this.presenter = presenter;
    }
}
