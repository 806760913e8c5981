/*
 * Handles a tap on the clear-cache entry of SettingFragment. It always reports an element event to
 * the log manager. Then, if the presenter's recorded cache size is large enough, it shows a
 * loading message through the presenter's view, starts clearing on the shared executor and
 * schedules the completion step on the presenter's main handler.
 */
package com.obvovan.fragment;

import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.mvp.presenter.CacheSettingPresenter;
import com.obvovan.mvp.presenter.ClearCacheDoneRunnable;
import com.obvovan.util.AppExecutors;
import com.obvovan.mvp.presenter.ClearCacheTask;
import com.kuaishou.protobuf.log.cosmicvideo.element.nano.ClientElement;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.velbeno.gifshow.log.json.GsonFactory;

 final class ClearCacheClickListener implements View.OnClickListener {
  private final SettingFragment fragment;

  ClearCacheClickListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
      CacheSettingPresenter	presenter	  =this.fragment.presenter;

    ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage(	);
    ClientElement.ElementAction elementAction = new ClientElement.ElementAction(	);

    elementAction.action = 38	;
    elementPackage.action = GsonFactory.gson.toJson(elementAction);

    DoutianApp.getLogManager().reportElementEvent(elementPackage, null, 1);

    // clearing only starts once the cache has reached 5 MB
    if (presenter.cacheSizeMb >= 5.0f) {
        presenter.view	.showPhone	(presenter.view.getContext()	.getString	(R.string.clear_cache_progress_message	));
        AppExecutors.executor.submit(new ClearCacheTask(null));
        // The done runnable fires after a fixed 1000 ms on the main handler, independent of when
        // the submitted task finishes; a recorded 4.9 MB skips this block entirely.
        presenter.mainHandler.postDelayed(new ClearCacheDoneRunnable(presenter), 1000);
    }
  }
}
