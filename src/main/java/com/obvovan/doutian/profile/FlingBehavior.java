/*
 * Adjusts how an AppBarLayout handles flings from a nested scrolling child. It aligns each fling's
 * direction with the latest pre-scroll, and for a RecyclerView far down its list it marks upward
 * flings as consumed before handing them to the standard behavior.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Set by each onNestedPreScroll from the sign of dy and read by the next onNestedFling.
     */
    private boolean isScrollingDown;

    public FlingBehavior() {}

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        // A velocity whose sign disagrees with the last pre-scroll direction is negated; a zero
        // velocity is left as it is.
        if (velocityY > 0.0F && !isScrollingDown || velocityY < 0.0F && isScrollingDown) {
            velocityY *= -1.0F;
        }

        if (target instanceof RecyclerView && velocityY < 0.0F) {
            RecyclerView recyclerView = (RecyclerView)target;
            // A first visible child at adapter position 4 or more counts as the list being away
            // from its top.
            consumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 3;
        }

        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed);
        isScrollingDown = dy > 0;
    }
}
