package com.obvovan.doutian.photo;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a fixed gap before every item except the first in a horizontal list. This constructor sets
 * both edge offsets to 0, so the first item has no leading gap and the last no trailing one.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int spacing;
    private final int startEdgeOffset;
    private final int endEdgeOffset;

    public SpacingItemDecoration(int spacing) {
        this.orientation = LinearLayoutManager.HORIZONTAL;
        this.startEdgeOffset = 0;
        this.endEdgeOffset = 0;
        this.spacing = spacing;

    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        // Example: with spacing 10 and 3 items, left offsets are 0, 10, 10 and every right offset
        // is 0.
        int position = parent.getChildAdapterPosition(view);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = position == 0 ? startEdgeOffset : spacing;
            outRect.right = position == itemCount - 1 ? endEdgeOffset : 0;
        } else {
            outRect.top = position == 0 ? startEdgeOffset : spacing;
            outRect.bottom = position == itemCount - 1 ? endEdgeOffset : 0;
        }
    }
}
