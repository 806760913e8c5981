/*
 * RecyclerView that, when its layout manager is a SnapPositionProvider, replaces free flinging
 * with a smooth scroll to the provider's chosen position. On a release or cancel with the list
 * idle, it also scrolls to the nearest snap position. With snappyDisabled set, a fling returns
 * false without scrolling and no release snap happens. Layout managers that do not provide snap
 * positions get the normal fling.
 */
package com.obvovan.doutian.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class SnappyRecyclerView extends RecyclerView {

    public boolean snappyDisabled = false;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        boolean b;
        if (getLayoutManager() instanceof SnapPositionProvider) {
            if (snappyDisabled) {
                b = false;
            } else {
                // Returns true so the fling counts as handled after the smooth scroll has started.
                super.smoothScrollToPosition(((SnapPositionProvider) getLayoutManager()).getSnapPositionForFling(velocityX, velocityY));
                b = true;
            }
        } else {
            b = super.fling(velocityX, velocityY);
        }
        return b;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super runs first so the touch, and any fling it triggers, is handled before the check. A
        // fling leaves the list settling rather than idle, so the release snap does not override
        // it.
        boolean b = super.onTouchEvent(event);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SnapPositionProvider
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (!snappyDisabled) {
                smoothScrollToPosition(((SnapPositionProvider) layoutManager).findSnapPosition());
            }

        }
        return b;
    }

    public final void setDisableSnappy(boolean disable) {
        snappyDisabled = disable;
    }
}
