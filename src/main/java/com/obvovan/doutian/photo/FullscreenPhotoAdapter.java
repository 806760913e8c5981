/*
 * Shows each QMedia item as a full-screen, zoomable image. Screen width and height are read once
 * in the constructor. Every created page is forced to the screen's width. Each bind decodes the
 * item's file at screen size, sets fit-center scaling, and sends taps on the image to the
 * listener.
 */
package com.obvovan.doutian.photo;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.R;
import com.obvovan.doutian.search.widget.ItemListAdapter;
import com.obvovan.entity.QMedia;
import com.obvovan.image.ImageLoadCallback;
import com.obvovan.image.zoom.OnViewTapListener;
import com.obvovan.image.zoom.ZoomableAttacher;
import com.obvovan.util.DisplayUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.File;

public final class FullscreenPhotoAdapter extends ItemListAdapter {

    private int screenWidth;
    private int screenHeight;
    final ItemClickListener<FullscreenPhotoViewHolder> clickListener;

    public FullscreenPhotoAdapter(ItemClickListener<FullscreenPhotoViewHolder> listener, Activity activity) {
        this.clickListener = listener;
        screenWidth = DisplayUtils.getScreenWidth(activity);
        screenHeight = DisplayUtils.getScreenHeight(activity);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.list_item_photo_preview, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width from the layout file is overridden so each page is exactly one screen wide.
        params.width = screenWidth;
        view.setLayoutParams(params);
        return new FullscreenPhotoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int i) {
        final FullscreenPhotoViewHolder viewHolder = (FullscreenPhotoViewHolder) viewHolder1;
        QMedia media = (QMedia) getItem(i);

        // The file at media.path is requested at the screen's dimensions.
        viewHolder.mPreview.bindFile(new File(media.path), screenWidth, screenHeight, new ImageLoadCallback(viewHolder.mPreview));
        ZoomableAttacher mAttacher = viewHolder.mPreview.getAttacher();
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;
        com.facebook.drawee.view.DraweeView<GenericDraweeHierarchy> drawee = mAttacher.getDrawee();
        // The attacher may have no drawee, in which case the scale type is left as it is.
        if (drawee != null) {
            drawee.getHierarchy().setActualImageScaleType(scaleType);
        }
        // The tap listener is replaced on every bind, so it always reports the holder currently
        // shown. The position is passed as -1, so receivers must find the item through the holder.
        mAttacher.onViewTapListener = new OnViewTapListener() {

            @Override
            public final void onViewTap(View view) {
                clickListener.onItemClick(view, -1, viewHolder);
            }
        };

        viewHolder.mPreview.setAutoSetMinScale(true);
        viewHolder.mPreview.setBackgroundColor(Color.WHITE);
    }
}
