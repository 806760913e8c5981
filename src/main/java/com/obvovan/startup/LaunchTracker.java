/*
 * Logs the milliseconds elapsed since start() at two stages, using the elapsedRealtime clock.
 */
package com.obvovan.startup;

import android.os.SystemClock;
import android.util.Log;

/**
 * 记录冷启动到首页内容、到评论开始加载所用的时间
 */
public final class LaunchTracker {
    private static final String TAG = "LaunchTracker";
    private long mStartTime;

    public void start() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    public void track() {
        log("home content");
    }

    public void onCommentLoadStart() {
        log("comment load");
    }

    private void log(String stage) {
        // Before start() is called, mStartTime stays 0, so track() and onCommentLoadStart() log
        // nothing.
        if (mStartTime > 0) {
            Log.i(TAG, stage + " after " + (SystemClock.elapsedRealtime() - mStartTime) + " ms");
        }
    }
}
