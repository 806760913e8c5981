/*
 * Clears the cache manager's entries, the video cache folder and Fresco's image caches. It then
 * stores how much space is still in use and asks the presenter to show it. That refresh is posted
 * to the presenter's mainHandler, and only when reference.get() still returns a presenter.
 */
package com.obvovan.mvp.presenter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obvovan.DoutianApp;
import com.obvovan.core.CacheManager;
import com.obvovan.util.AppPreferences;
import com.obvovan.util.FileUtils;
import com.obvovan.util.WeakReferenceTask;

/**
 * Deletes the cached files and the image caches, then stores the size that is left; a presenter
 * that is still alive shows it again.
 */
public final class ClearCacheTask extends WeakReferenceTask<CacheSettingPresenter> {

    public ClearCacheTask(CacheSettingPresenter presenter) {
        super(presenter);
    }

    @Override
    public final void execute() {
        CacheManager.getInstance().clearCache(null);
        if (DoutianApp.videoCacheDir != null) {
            FileUtils.deleteRecursively(DoutianApp.videoCacheDir);
        }
        Fresco.getImagePipeline().clearCaches();
        // The stored size leaves out what CacheManager still reports. For example, folders
        // totalling 50 with 10 held by CacheManager store 40.
        AppPreferences.setFileCacheSize(FileUtils.getFolderSize(DoutianApp.cacheDir, DoutianApp.filesDir, DoutianApp.videoCacheDir)
                - CacheManager.getInstance().getCacheSize());
        final CacheSettingPresenter presenter = reference.get();
        if (presenter != null) {
            presenter.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The check is made inside the runnable because the view can detach between
                    // posting and running.
                    if (presenter.isViewAttached()) {
                        presenter.refreshCacheSize();
                    }
                }
            });
        }
    }
}
