/*
 * Item decoration that spaces items in a linear RecyclerView. Inner edges get half the spacing
 * each, and the first item's leading edge and the last item's trailing edge get full spacing or
 * none, depending on includeEdge. The only constructor fixes horizontal orientation and
 * includeEdge false, so only left and right are set.
 */
package com.obvovan.recycler.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int orientation; // Horizontal Vertical
    private final int spacing;
    private final boolean includeEdge;

    /**
     * 1. this is a horizontal linear layout manager,
     * 2. item not include edge
     *
     * @param spacing
     */
    public LinearSpacingDecoration(int spacing) {
        this.orientation = LinearLayoutManager.HORIZONTAL;
        this.spacing = spacing;
        this.includeEdge = false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);//获取View在整个RecyclerView中位置
        // This needs an attached adapter. With spacing 12 and three items, item 0 gets left 0 and
        // right 6, item 1 gets 6 and 6, and item 2 gets 6 and 0, which leaves 12 between
        // neighbours. A single item is both first and last, so it gets 0 on both sides.
        if (orientation == LinearLayoutManager.HORIZONTAL) {//如果是左右滑动的RecyclerView，则设置left和right
            if (position == 0) {//如果是第一个，则left由includeEdge决定，否则left使用spacing / 2
                outRect.left = includeEdge ? spacing : 0;
            } else {
                outRect.left = spacing / 2;
            }
            //判断是否是最后一个Item，如果是则间距由includeEdge决定，否则间距是spacing / 2
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = includeEdge ? spacing : 0;
            } else {
                outRect.right = spacing / 2;
            }
        } else {//如果是上下滑动的RecyclerView，则设置top和bottom
            if (position == 0) {// 如果是第一个Item，则top由includeEdge决定，否则top使用spacing / 2
                outRect.top = includeEdge ? spacing : 0;
            } else {
                outRect.top = spacing / 2;
            }

            // 判断是否是最后一个Item，如果是则间距由includeEdge决定，否则间距是spacing / 2
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = includeEdge ? spacing : 0;
            } else {
                outRect.bottom = spacing / 2;
            }
        }
    }
}
