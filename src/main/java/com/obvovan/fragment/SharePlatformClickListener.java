/*
 * Click handler that pairs one ShareTarget with the SharePlatformsFragment's presenter; each click
 * resets the presenter's share flags and hands the presenter's feed to that target.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.mvp.presenter.ShareCallbackListener;
import com.obvovan.mvp.presenter.ShareDismissListener;
import com.obvovan.mvp.presenter.SharePresenter;
import com.obvovan.share.ShareTarget;
import com.obvovan.view.LoadingDialog;

/**
 * Shares the presenter's feed to one platform. A loading dialog covers the wait; dismissing it
 * cancels the share.
 */
final class SharePlatformClickListener implements View.OnClickListener {
    private final SharePlatformsFragment fragment;
    private final ShareTarget shareTarget;

    SharePlatformClickListener(SharePlatformsFragment fragment, ShareTarget shareTarget) {
        this.fragment = fragment;
        this.shareTarget = shareTarget;
    }

    @Override
    public void onClick(View v) {
        SharePresenter presenter = fragment.presenter;
        // A click that comes before the presenter or its view exists does nothing: no flags change
        // and no share starts.
        if (presenter == null || presenter.view == null) {
            return;
        }
        LoadingDialog dialog = presenter.view.getShareDialog();
        // With no dialog the share still runs, only without a dismiss listener to cancel it.
        if (dialog != null) {
            dialog.setOnDismissListener(new ShareDismissListener(shareTarget));
        }
        // Both flags are set before share() is called, so a finished state left over from an
        // earlier share does not carry into this one.
        presenter.shareStarted = true;
        presenter.shareFinished = false;
        shareTarget.share(presenter.seriesFeed, new ShareCallbackListener(presenter));
    }
}
