/*
 * Tracks the activity most recently created or resumed, and counts started activities to tell when
 * the whole app goes to the background or comes back. The lifecycle callbacks update both; the
 * ComponentCallbacks2 methods do nothing.
 */
package com.obvovan.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvovan.startup.event.BackgroundEvent;
import com.obvovan.startup.event.ForegroundEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 记录当前在前台的 Activity；应用进入后台或回到前台时发出 BackgroundEvent / ForegroundEvent
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Held weakly, so the tracker never keeps a finished activity alive.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Started minus stopped activities; 0 means none is started.
     */
    private int mStartedCount;

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Because of the post-increment, only the step from 0 to 1 posts ForegroundEvent, as on
        // the first start or on any start after all were stopped.
        if (mStartedCount++ == 0) {
            EventBus.getDefault().post(new ForegroundEvent());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard stops the count from going negative on an unmatched stop; only the step from 1
        // to 0 posts BackgroundEvent.
        if (mStartedCount > 0 && --mStartedCount == 0) {
            EventBus.getDefault().post(new BackgroundEvent());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the tracked one, so
        // destroying any other activity keeps it.
        if (getCurrentActivity() == activity) {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
