package com.velbeno.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Visible adapter positions and span count of a RecyclerView, whatever its layout manager.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView mRecyclerView;
    private final RecyclerView.LayoutManager mLayoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mLayoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /** Adapter position of the first child that is at least partly shown, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        View child = findOneVisibleChild(0, mLayoutManager.getChildCount(), 1);
        return child == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(child);
    }

    /** Adapter position of the last child that is at least partly shown, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        View child = findOneVisibleChild(mLayoutManager.getChildCount() - 1, -1, -1);
        return child == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(child);
    }

    /** Columns (or rows) of a grid or staggered grid; 1 for any other layout. */
    public int getSpanCount() {
        if (mLayoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) mLayoutManager).getSpanCount();
        }
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) mLayoutManager).getSpanCount();
        }
        return 1;
    }

    private View findOneVisibleChild(int fromIndex, int toIndex, int step) {
        OrientationHelper helper = mLayoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(mLayoutManager)
                : OrientationHelper.createHorizontalHelper(mLayoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        for (int i = fromIndex; i != toIndex; i += step) {
            View child = mLayoutManager.getChildAt(i);
            if (helper.getDecoratedStart(child) < end && helper.getDecoratedEnd(child) > start) {
                return child;
            }
        }
        return null;
    }
}
