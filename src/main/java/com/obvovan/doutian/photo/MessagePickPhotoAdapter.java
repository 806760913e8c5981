/*
 * Grid adapter for choosing up to nine photos for a message. loadData runs on the background
 * thread, queries the album through AlbumCache and puts a camera cell first. Each replaceItems
 * then reselects any media queued through addPendingMedia and, while initialized is false, removes
 * items of type 1. selectedMedia keeps the selection order, and the numbers shown on cells are
 * offset by the count the host activity has already picked. A tap on any part of a cell reaches
 * clickListener with position -1.
 */
package com.obvovan.doutian.photo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvovan.AlbumCache;
import com.obvovan.R;
import com.obvovan.entity.NamedEntry;
import com.obvovan.entity.QMedia;
import com.obvovan.image.ImageLoadCallback;
import com.obvovan.util.AsyncTask;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MessagePickPhotoAdapter extends AsyncPhotoAdapter {
    private RecyclerView recyclerView;
    NamedEntry entry;

    private int previewSize;
    ItemClickListener<MessagePickPhotoItemViewHolder> clickListener;
    private Activity activity;

    /**
     * Its order decides the number shown on each selected cell. It is cleared at the start of
     * every load.
     */
    List<QMedia> selectedMedia = new ArrayList<>();

    public MessagePickPhotoAdapter(Activity activity,
                                   RecyclerView recyclerView,
                                   int previewSize,
                                   ItemClickListener<MessagePickPhotoItemViewHolder> clickListener) {
        super(activity);
        this.recyclerView = recyclerView;
        this.previewSize = previewSize;
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    protected final Collection loadData(AsyncTask asyncTask) {
        selectedMedia.clear();
        AlbumCache.Listener listener = new AlbumCache.Listener() {
            @Override
            public final void onMedia(Object mediaObj) {
                QMedia media = (QMedia) mediaObj;
                if (dataSource != null) {
                    updater.setPendingItem(media);
                    mainHandler.post(updater);
                }
            }
        };
        AlbumCache albumCache = AlbumCache.getPhotoVideoAlbum();

        // The first cell opens the camera; the album's media follow it. A null entry passes a null
        // album value to the query.
        List<QMedia> medias = new ArrayList<>();
        medias.add(new QMedia(0, null, 0, 0, QMedia.TYPE_UNKNOWN));
        medias.addAll(albumCache.queryMedia(this.entry != null ? this.entry.value : null, asyncTask, listener));
        return medias;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder1) {
        MessagePickPhotoItemViewHolder viewHolder = (MessagePickPhotoItemViewHolder) viewHolder1;
        super.onViewRecycled(viewHolder);
        // A reused cell starts from the placeholder with center crop, so the image of its previous
        // item is not shown.
        viewHolder.mPreview.setImageResource(R.drawable.placeholder);
        viewHolder.mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every cell, the camera cell included, uses the same view type.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_pick_media, parent, false);
        MessagePickPhotoItemViewHolder holder = new MessagePickPhotoItemViewHolder(itemView);
        // Cells fill the column width, with previewSize as the height.
        holder.mPreviewWrapper.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.mPreviewWrapper.getLayoutParams().height = previewSize;
        return holder;
    }

    private List<QMedia> pendingMedia = new ArrayList<>();

    /**
     * Queued media are matched and selected at the next replaceItems, that is, after the next load
     * completes.
     */
    public final void addPendingMedia(List<QMedia> l) {
        this.pendingMedia.addAll(l);
    }

    @Override
    public final void replaceItems(Collection items) {
        super.replaceItems(items);
        if (this.pendingMedia != null) {
            // Every loaded item equal to a pending media is toggled. Toggling means an item that
            // is already selected gets deselected, and matches beyond the limit show the toast
            // instead.
            for (QMedia m : this.pendingMedia) {
                List<QMedia> medias = new ArrayList<>();
                for (Object item : this.items) {
                    QMedia media = (QMedia) item;
                    if (media.equals(m)) {
                        medias.add(media);
                    }
                }
                for (QMedia m2 : medias) {
                    toggleSelection(m2);
                }
            }
            // Cleared so that the same media are not toggled again after the next reload.
            this.pendingMedia.clear();
        }
        // While initialized is false, items of type 1 are removed after every replace.
        if (!initialized) {
            filterPhotos();
        }
    }

    /**
     * The limit covers both the selections made here and those the activity has already picked.
     */
    private static final int MAX_COUNT = 9;

    public final void toggleSelection(QMedia media) {
        if (!selectedMedia.contains(media)) {
            // Example: with 3 preselected and 6 selected, 6 + 3 = 9 is not below 9, so the toast
            // is shown with 9.
            if (selectedMedia.size() + getPreselectedCount() < MAX_COUNT){
                selectedMedia.add(media);
            } else {
                ToastUtils.show(R.string.select_too_many, new Object[]{MAX_COUNT});
            }
        } else {
            selectedMedia.remove(media);
        }
        // Every cell is rebound, because one change shifts the numbers shown on all later
        // selections.
        notifyDataSetChanged();
    }

    private boolean initialized = false;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int i) {
        final MessagePickPhotoItemViewHolder vh = (MessagePickPhotoItemViewHolder) viewHolder1;
        final QMedia item = (QMedia) getItem(i);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, -1, vh);
                }
            }
        };

        int idx = selectedMedia.indexOf(item);
        if (idx >= 0) {
            vh.mSelectBtn.setSelected(true);
            // Example: with 2 preselected, the second item in selectedMedia (idx 1) shows 1 + 2 +
            // 1 = 4.
            vh.mSelectBtn.setText(String.valueOf(idx + getPreselectedCount() + 1));
            vh.mDisableMask.setVisibility(View.VISIBLE);
        } else {
            vh.mSelectBtn.setSelected(false);
            vh.mSelectBtn.setText("");
            vh.mDisableMask.setVisibility(View.GONE);
        }

        // The scale type is only set when it differs, avoiding a redundant call on each bind.
        if (vh.mPreview.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            vh.mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Load preview image. The camera cell shows the camera and has no select button.
        vh.mSelectWrapper.setVisibility(item != null && item.type == QMedia.TYPE_UNKNOWN ? View.GONE : View.VISIBLE);
        if (item != null && item.type == QMedia.TYPE_UNKNOWN) {
            vh.mPreview.setImageResource(R.drawable.pick_camera);
        }
        // Only type 0 items load a thumbnail, requested at an eighth of the screen width by
        // previewSize. Other types keep the image the cell already has.
        if (item != null && item.type == 0) {
            vh.mPreview.bindFile(new File(item.path), DisplayUtils.getScreenWidth(activity) / 8, previewSize, new ImageLoadCallback(vh.mPreview));
        }


        // The same listener goes on three views, so a tap anywhere in the cell reports this
        // holder.
        vh.mSelectBtn.setOnClickListener(onClickListener);
        vh.mSelectWrapper.setOnClickListener(onClickListener);
        vh.mPreviewWrapper.setOnClickListener(onClickListener);
    }

    private void filterPhotos() {
        List<QMedia> medias = new ArrayList<>();
        // Builds a new list without type 1 items and hands it to setItems.
        for (Object item : this.items) {
            QMedia media = (QMedia) item;
            if (media.type != 1) {
                medias.add(media);
            }
        }
        this.setItems(medias);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView1) {
        super.onDetachedFromRecyclerView(recyclerView1);
        Fresco.getImagePipeline().resume();
    }

    public final int getPreselectedCount() {
        // The preselected count is the activity's pendingCount when it is a
        // MessagePickPhotoActivity, and 0 for any other activity.
        return activity instanceof MessagePickPhotoActivity ? ((MessagePickPhotoActivity) this.activity).pendingCount : 0;
    }
}
