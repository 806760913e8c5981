/*
 * Callback for a click on a list item, given the clicked view, a position and that item's view
 * holder.
 */
package com.obvovan.doutian.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener<VH extends RecyclerView.ViewHolder> {
    void onItemClick(View view, int position, VH viewHolder);
}
