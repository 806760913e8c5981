/*
 * Scroll listener that the fragment adds to its list. On each scroll and each scroll-state change
 * it looks up the view at adapter position 0. When that view is on screen and is an
 * AuthorDetailHeaderView, it reads the header's position and looks up the header's user name view
 * and, if present, its info layout.
 */
package com.obvovan.doutian.TextTag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvovan.R;
import com.obvovan.view.AuthorDetailHeaderView;

final class TopHeaderScrollListener extends RecyclerView.OnScrollListener {
    final TextTagRecommendFragment fragment;

    TopHeaderScrollListener(TextTagRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // findViewByPosition returns null once row 0 is no longer among the laid-out views, hence
        // the check.
        View firstBar = recyclerView.getLayoutManager().findViewByPosition(0);
        if (firstBar != null) {
            firstBar.getY();
            if ((firstBar instanceof AuthorDetailHeaderView)) {
                View avatar = firstBar.findViewById(R.id.user_name_view);
                if (avatar != null) {
                    firstBar.findViewById(R.id.info_layout);
                }
            }
        }
        // The state-change handler also queries the layout manager's item count after inspecting
        // the header.
        recyclerView.getLayoutManager().getItemCount();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        View firstBar = recyclerView.getLayoutManager().findViewByPosition(0);
        if (firstBar != null) {
            firstBar.getY();
            if ((firstBar instanceof AuthorDetailHeaderView)) {
                View avatar = firstBar.findViewById(R.id.user_name_view);
                if (avatar != null) {
                    firstBar.findViewById(R.id.info_layout);
                }
            }
        }
    }
}
