/*
 * Completion step for clearing the cache: with a view attached it calls onCodeSent, sets the
 * displayed size to 0MB and shows the clear_cache_done toast. Without a view it does nothing.
 */
package com.obvovan.mvp.presenter;

import com.obvovan.R;
import com.obvovan.mvp.view.VerifyCodeView;
import com.obvovan.util.ToastUtils;

public final class ClearCacheDoneRunnable implements Runnable {
    private final CacheSettingPresenter presenter;

    @Override
    public final void run() {
        BasePresenter basePresenter = presenter;
        if (basePresenter.view != null) {
            ((VerifyCodeView)basePresenter.view).onCodeSent();
            ((VerifyCodeView)basePresenter.view).showError("0MB");
            ToastUtils.showToast(R.string.clear_cache_done, new Object[0]);
        }
    }

    public ClearCacheDoneRunnable(CacheSettingPresenter presenter) {
        this.presenter = presenter;
    }
}
