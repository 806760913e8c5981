/*
 * Decides which item a linear list should settle on after a fling or a release, for
 * SnappyRecyclerView. Both decisions look only at the first attached child. A slow fling or a
 * release moves to the next item when more than half of that child has scrolled out; a fast fling
 * moves forward by one for a non-negative velocity and otherwise stays on it.
 * smoothScrollToPosition then scrolls to the chosen item and aligns its end with the list's end.
 */
package com.obvovan.doutian.photo;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.util.DisplayUtils;

public class SnappyLinearLayoutManager extends LinearLayoutManager implements SnapPositionProvider {

    /**
     * Fling velocities below 200dp, converted to pixels once when the class loads, count as a slow
     * fling.
     */
    private static final int swipeThreshold;

    static {
        DoutianApp.getAppContext();
        swipeThreshold = DisplayUtils.dpToPx(200.0F);
    }

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public final int getSnapPositionForFling(int velocityX, int velocityY) {
        // With no children the snap target is position 0.
        return getChildCount() == 0 ? 0 :
                this.getOrientation() == LinearLayoutManager.HORIZONTAL ?
                        computeSnapPosition(velocityX, getChildAt(0).getLeft(), getChildAt(0).getWidth(), getPosition(getChildAt(0)))
                        : computeSnapPosition(velocityY, getChildAt(0).getTop(), getChildAt(0).getHeight(), getPosition(getChildAt(0)));
    }

    /**
     * Example: with width 1000 and start -600, -600 + 500 = -100 < 0, so a slow fling moves to the
     * next item. With start -400, 100 ≥ 0, so it stays. A fast negative fling keeps the first
     * visible position.
     */
    private static int computeSnapPosition(int velocity, int childStart, int childSize, int position) {
        if (Math.abs(velocity) < swipeThreshold) {
            position += childStart + childSize / 2 < 0 ? 1 : 0;
        } else {
            position += velocity >= 0 ? 1 : 0;
        }
        return position;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public final int getHorizontalSnapPreference() {
                // 1 is LinearSmoothScroller's SNAP_TO_END, so the target's end is aligned with the
                // list's end.
                return 1;
            }

            @Override
            public final int getVerticalSnapPreference() {
                return 1;
            }

            @Override
            public final PointF computeScrollVectorForPosition(int targetPosition) {
                // Reuses LinearLayoutManager's vector so the scroller knows which way to go for a
                // target that is not yet laid out.
                return SnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public final int findSnapPosition() {
        int position = 0;
        if (getChildCount() != 0) {
            View firstVisibleChild = getChildAt(0);
            position = getPosition(firstVisibleChild);
            if (this.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Example: with a measured width of 1000 and a left of -501, 501 > 500, so the
                // next item is chosen. Exactly half stays on the current one.
                position += Math.abs(firstVisibleChild.getLeft()) > firstVisibleChild.getMeasuredWidth() / 2 ? 1 : 0;
            } else {
                position += Math.abs(firstVisibleChild.getTop()) > firstVisibleChild.getMeasuredHeight() / 2 ? 1 : 0;
            }
        }
        return position;
    }
}
