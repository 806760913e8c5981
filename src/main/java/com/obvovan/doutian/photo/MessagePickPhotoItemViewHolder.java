/*
 * Holds the views of one pick-grid cell, which ButterKnife fills in during the constructor from
 * the annotated ids, so the adapter can use them as fields right after construction.
 */
package com.obvovan.doutian.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class MessagePickPhotoItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.preview)
    KwaiImageView mPreview;
    @BindView(R.id.preview_wrapper)
    View mPreviewWrapper;
    @BindView(R.id.select_btn)
    Button mSelectBtn;
    @BindView(R.id.select_wrapper)
    View mSelectWrapper;
    @BindView(R.id.disable_mask)
    View mDisableMask;

    public MessagePickPhotoItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
