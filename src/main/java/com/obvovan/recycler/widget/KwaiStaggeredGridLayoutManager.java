/*
 * A staggered grid layout manager that catches any Exception thrown by the superclass during
 * vertical scrolling or a scroll-state change and discards it. As a result, such failures never
 * propagate out of the RecyclerView.
 */
package com.obvovan.recycler.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class KwaiStaggeredGridLayoutManager
    extends StaggeredGridLayoutManager
{
    public KwaiStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KwaiStaggeredGridLayoutManager(int spanCount, int orientation)
    {
        super(spanCount, orientation);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Stays 0 when the superclass throws, which tells RecyclerView that no distance was
        // scrolled for this dy.
        int orig = 0;
        try
        {
            orig = super.scrollVerticallyBy(dy, recycler, state);
        }
        catch (Exception e)
        {

        }
        return orig;
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        try
        {
            super.onScrollStateChanged(state);
        }
        catch (Exception e)
        {
        }
    }
}
