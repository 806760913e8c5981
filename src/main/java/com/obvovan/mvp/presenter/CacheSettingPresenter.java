/*
 * Shows the app's cache size on a VerifyCodeView. CacheSizeTask measures the cache, files and
 * video cache folders and stores that total, minus CacheManager's own size, in AppPreferences. If
 * the presenter is still reachable, it then posts refreshCacheSize to the main thread through
 * mainHandler. refreshCacheSize reads the stored byte count back, converts it to megabytes
 * truncated to two decimals, and passes the text to view.showError.
 */
package com.obvovan.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.obvovan.DoutianApp;
import com.obvovan.core.CacheManager;
import com.obvovan.mvp.view.VerifyCodeView;
import com.obvovan.util.AppPreferences;
import com.obvovan.util.FileUtils;
import com.obvovan.util.WeakReferenceTask;
import com.velbeno.utility.async.SafeRunnable;

public final class CacheSettingPresenter extends BasePresenter<VerifyCodeView> {
    public float cacheSizeMb;
    /**
     * Bound to the main looper, so the task can update the view from whichever thread runs it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void attachView(VerifyCodeView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    public final void refreshCacheSize() {
        float size = AppPreferences.getFileCacheSize();
        // Dividing by 1024*1024 turns bytes into megabytes; for example, 7,340,032 bytes gives
        // 7.0.
        cacheSizeMb = size / 1.048576E6F;
        // Truncates rather than rounds: 12.3456 becomes (int)1234.56 = 1234, then 12.34.
        cacheSizeMb = ((int)(100.0F * cacheSizeMb))/ 100.0F;
        // Any size below 5 MB is shown as 0MB.
        if (cacheSizeMb < 5.0F) {
            view.showError("0MB");
        } else {
            view.showError(cacheSizeMb + "MB");
        }
    }

    public static final class CacheSizeTask extends WeakReferenceTask<CacheSettingPresenter> {
        public CacheSizeTask(CacheSettingPresenter activity) {
            super(activity);
        }

        @Override
        public final void execute() {
            long cacheSize = FileUtils.getFolderSize(DoutianApp.cacheDir, DoutianApp.filesDir, DoutianApp.videoCacheDir);
            CacheManager cacheManager = CacheManager.getInstance();
            AppPreferences.setFileCacheSize(cacheSize - cacheManager.getCacheSize());
            // The reference is weak; if the presenter is gone, the preference is still written but
            // no UI update is posted.
            final CacheSettingPresenter settingPresenter = (reference != null && reference.get() != null)
                    ? (CacheSettingPresenter) reference.get() : null;
            if (settingPresenter != null) {
                settingPresenter.mainHandler.post(new SafeRunnable() {
                    @Override
                    public final void doRun() {
                        settingPresenter.refreshCacheSize();
                    }
                });
            }
        }
    }
}
