/*
 * State holder for sharing, with no logic beyond attach and detach. ShareCallbackListener and
 * ShareTimeoutRunnable read and write its public fields directly. shareStarted and shareFinished
 * together tell the timeout whether a started share still lacks a result.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.model.SeriesFeed;
import com.obvovan.mvp.view.ShareView;
import com.obvovan.share.ShareTarget;
import com.obvovan.share.ShareTarget.ShareListener;

import java.util.List;

public final class SharePresenter extends BasePresenter<ShareView> {
    public ShareListener shareListener;
    public List<ShareTarget> shareTargets;
    public boolean shareFinished;
    public boolean shareStarted;
    public SeriesFeed seriesFeed;

    @Override
    public final void attachView(ShareView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
