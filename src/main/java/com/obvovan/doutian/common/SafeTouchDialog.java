/*
 * Dialog that catches a NullPointerException during touch dispatch, prints its stack trace and
 * reports the event as handled instead of letting it escape.
 */
package com.obvovan.doutian.common;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 分发触摸事件时捕获空指针异常的 Dialog
 */
public final class SafeTouchDialog extends Dialog {
    public SafeTouchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return true;
        }
    }
}
