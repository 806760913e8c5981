/*
 * Recycler row for the full-screen photo pager, holding one zoomable preview image that is looked
 * up from the row view when the holder is built.
 */
package com.obvovan.doutian.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.image.KwaiZoomImageView;

public class FullscreenPhotoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.preview)
    KwaiZoomImageView mPreview;

    public FullscreenPhotoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
