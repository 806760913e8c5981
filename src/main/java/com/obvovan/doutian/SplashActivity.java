/*
 * Splash screen shown for at least three seconds. onCreate asks for storage permission and turns
 * location tracking on or off by the answer, places the logo relative to screen height, records
 * the start time and starts SplashHandler, which re-posts itself every 50 ms until the time has
 * passed. The handler then opens GenderActivity if no interest is chosen yet and finishes.
 * finish() marks the activity finished and removes pending messages so the polling stops.
 */
package com.obvovan.doutian;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.helper.LocationTracker;
import com.obvovan.doutian.record.PermissionRequester;
import com.obvovan.util.DisplayUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public class SplashActivity extends BaseActivity {

    private Handler handler = new SplashHandler();
    boolean finished = false;
    long startTime;
    long splashDuration;
    private ImageView logoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        logoView = (ImageView) findViewById(R.id.logo1);
        // Permission errors go to an empty consumer, so a failed request leaves LocationTracker
        // untouched.
        PermissionRequester.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission eventGrant) throws Exception {
                        if (eventGrant.granted) {
                            LocationTracker.getInstance(getApplicationContext()).enabled = true;
                            LocationTracker.getInstance(getApplicationContext()).startLocating();
                        } else {
                            LocationTracker.getInstance(getApplicationContext()).enabled = false;
                        }

                    }
                }, Functions.emptyConsumer());
        splashDuration = 3 * 1000;
        int screenHeight = DisplayUtils.getScreenHeight();
        if (screenHeight > 0) {
            // Scales a 250-pixel margin on a 667-pixel-high layout to the real screen; a
            // 1334-pixel screen gives 1334 * 250 / 667 = 500. A height of 0 or less keeps the
            // layout's own margin.
            int maggin = (int) (screenHeight * 250 / 667);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            layoutParams.topMargin = maggin;
            logoView.setLayoutParams(layoutParams);
            logoView.invalidate();
        }
        finished = false;
        startTime = SystemClock.elapsedRealtime();
        // The first check runs after 50 ms; SplashHandler keeps re-posting until splashDuration
        // has elapsed since startTime.
        handler.sendEmptyMessageDelayed(SplashHandler.MSG_GO_TO_HOME, 50);
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored while the splash is shown
    }

    @Override
    public void finish() {
        // finished guards handleMessage against a message already being delivered, and removing
        // MSG_GO_TO_HOME stops further polling.
        super.finish();
        finished = true;
        startTime = 0;
        handler.removeMessages(SplashHandler.MSG_GO_TO_HOME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class so it can read finished, startTime and splashDuration and call startActivity and
     * finish on the activity.
     */
    final class SplashHandler extends Handler {
        private static final int MSG_GO_TO_HOME = 1000;

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_TO_HOME:
                    if (!finished) {
                        // elapsedRealtime is monotonic, so changes to the wall clock do not
                        // shorten or lengthen the splash.
                        if (SystemClock.elapsedRealtime() - startTime >= splashDuration) {

                            // GenderActivity opens only while AppPrefs reports no interest chosen;
                            // the flag is set right after, so later launches skip it and just
                            // finish.
                            if (!AppPrefs.isInterestChosen()) {
                                startActivity(new Intent(SplashActivity.this, GenderActivity.class));
                                AppPrefs.markInterestChosen();
                            }
                            finish();

                        } else {
                            sendEmptyMessageDelayed(SplashHandler.MSG_GO_TO_HOME, 50);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final String getPageName() {
        return "SPLASH";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

}
