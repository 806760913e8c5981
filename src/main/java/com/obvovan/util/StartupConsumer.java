/*
 * Consumes a startup response: it queues an idle handler that saves share and CDN settings, posts
 * a PrefsCache event, and hands an upgrade check to ThreadUtil.runAsync.
 */
package com.obvovan.util;

import android.os.Looper;

import com.obvovan.event.PrefsCache;
import com.obvovan.model.response.StartupResponse;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class StartupConsumer implements Consumer {
    public static final Consumer instance = new StartupConsumer();

    private StartupConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        StartupResponse startupResponse = (StartupResponse) obj;
        // Must run on a thread that has a Looper.
        Looper.myQueue().addIdleHandler(new StartupIdleHandler(startupResponse));
        EventBus.getDefault().post(new PrefsCache());
        ThreadUtil.runAsync(new UpgradeCheckTask(startupResponse));
    }
}
