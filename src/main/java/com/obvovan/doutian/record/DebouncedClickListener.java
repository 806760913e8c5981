/*
 * Click listener base that calls onSingleClick only when more than one second has passed since the
 * last accepted click, timed on the elapsed-realtime clock.
 */
package com.obvovan.doutian.record;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Shared by every instance, but it is read only when useGlobalTime is set, which both
     * constructors leave false.
     */
    private static long lastGlobalClickTime = 0;
    private boolean useGlobalTime;
    private long lastClickTime;

    public abstract void onSingleClick();

    public DebouncedClickListener() {
        this((byte) 0);
    }

    private DebouncedClickListener(byte ignored) {
        this.useGlobalTime = false;
    }

    @Override
    public final void onClick(View view) {
        new StringBuilder("cur:").append(SystemClock.elapsedRealtime()).append(" pre:").append(this.lastClickTime).append(" global:").append(this.useGlobalTime).append(" gt:").append(lastGlobalClickTime);
        // Ignore clicks that come within one second of the previous one.
        if (SystemClock.elapsedRealtime() - (this.useGlobalTime ? lastGlobalClickTime : this.lastClickTime) > 1000) {
            // Timestamps change only on accepted clicks, so a burst of taps does not keep pushing
            // the one-second window forward.
            this.lastClickTime = SystemClock.elapsedRealtime();
            lastGlobalClickTime = this.lastClickTime;
            onSingleClick();
        }
    }
}
