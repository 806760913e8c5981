/*
 * Item decoration for a grid of three columns. Each item gets spacing below it and optional
 * spacing above the first row. Inner sides get half the spacing, so neighbours end up spacing
 * apart while the outer columns sit flush with the edges.
 */
package com.obvovan.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    /**
     * This field is read on every offset pass, so set it before the list lays out.
     */
    public boolean includeTop;

    public GridSpacingDecoration(int spacing) {
        this.spanCount = 3;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.bottom = spacing; // item bottom

        if (includeTop) {
            // item top
            if (parent.getChildLayoutPosition(view) < spanCount) {
                outRect.top = spacing;
            }
        }

        // item left
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        } else {
            // The column is position % 3. With spacing 10, position 4 (middle) gets left 5 and
            // right 5, and position 5 (last) gets left 5 and right 0, so each gap is 10. An odd
            // spacing such as 9 gives gaps of 8.
            outRect.left = spacing / 2;
        }

        // item right
        if (parent.getChildLayoutPosition(view) % spanCount == spanCount - 1) {
            outRect.right = 0;
        } else {
            outRect.right = spacing / 2;
        }
    }

}
