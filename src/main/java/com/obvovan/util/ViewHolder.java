/*
 * Looks up each child view of one item once, then answers later lookups for the same id from the
 * cache.
 */
package com.obvovan.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the child views of a list item by id.
 */
public final class ViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View get(int id) {
        View view = views.get(id);
        // A missing id stores null, which the next get treats as absent, so it searches again.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
