/*
 * Lets a RecyclerView adapter report a header id, an item count and a section count.
 */
package com.f.sticky;

import android.support.v7.widget.RecyclerView;

public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {
  long getHeaderId();

  int getItemCount();

  int getSectionCount();

}
