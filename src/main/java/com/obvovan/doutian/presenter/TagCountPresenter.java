/*
 * Forwards the four counts of each TagCountEvent posted on the default EventBus to the attached
 * view, delivering them on the main thread.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.mvp.view.TagCountView;
import com.obvovan.event.TagCountEvent;
import com.obvovan.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TagCountPresenter extends BasePresenter<TagCountView> {
    @Override
    public final void attachView(TagCountView view) {
        super.attachView(view);
        // Registering after super.attachView means no event can arrive before the view is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void detachView() {
        // Unregistering before super.detachView stops event delivery while the view is being
        // detached or afterwards.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTagCountEvent(TagCountEvent event) {
        this.view.updateCounts(event.talkingNum, event.noteNum, event.zanmeiNum, event.tucaoNum);
    }
}
