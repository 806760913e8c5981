/*
 * Shows a note's images in a RecyclerView, followed by one extra add cell that is hidden once the
 * note holds nine or more images. Binding and deletion read the adapter's own note, while taps
 * first call fragment.collectNote and then use fragment.note. The add cell opens the publish flow
 * through Navigator, and an image opens PicturesEditActivity for a result with the note and the
 * tapped index. Deleting removes the image, drops media with a matching path, calls
 * fragment.updateGraftButton and refreshes every cell.
 */
package com.obvovan.doutian.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.pictureTag.PicturesEditActivity;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.entity.QMedia;
import com.obvovan.image.KwaiImageView;
import com.obvovan.photo.Navigator;
import com.velbeno.utility.DeviceUtils;

import java.util.Iterator;

public final class PublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    PublishFragment fragment;

    /**
     * Binding and deletion use this reference; tap handlers use fragment.note instead.
     */
    Note note;

    public PublishImageAdapter(PublishFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View v = LayoutInflater.from(fragment.getContext())
				.inflate(R.layout.publish_item, null);
        return new ImageViewHolder(v) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        if (holder.getItemViewType() == TYPE_ADD) {
            // With nine or more images, all three views are hidden so the add cell shows nothing;
            // the count is checked only at bind time.
            if (note != null && note.getNoteImages().size() >= 9) {
                viewHolder.imageView.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.addButton
						.setImageResource(R.drawable.release_btn_add_nromal);
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.GONE);
            }
            viewHolder.numberText.setVisibility(View.GONE);

        } else {
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

            String urlUri = "";
            // An out-of-range position or missing list binds an empty URL instead of failing.
            if (note != null && note.getNoteImages() != null
					&& position < note.getNoteImages().size()) {
                urlUri = note.getNoteImages().get(position).mImageUrl;
            }
            // 下面是图片
            viewHolder.imageView.bindUrl(urlUri);
            // The number is one-based with a trailing space: position 0 shows "1 ".
            viewHolder.numberText.setText((position + 1) + " ");
        }

        // position and holder are captured on each bind; deletion calls notifyDataSetChanged so
        // shifted cells rebind with their new positions.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.getItemViewType() == TYPE_ADD) {
                    KanasLogger.sendEvent("ADD_IMAGE");
                    fragment.collectNote();
                    Navigator.openPublish(fragment.getContext(), null, fragment.note, 1);
                } else {
                    // Adapter position equals the image index because the add cell is always last.
                    int index = position;
                    fragment.collectNote();
                    Context context = fragment.getContext();
                    Note editNote = fragment.note;
                    try {
                        // The context is cast to Activity; if it is not one, the cast throws and
                        // is caught and logged below. Request code 1003 identifies the result for
                        // the hosting activity.
                        Intent intent = new Intent(context, PicturesEditActivity.class);
                        intent.putExtra("note", editNote);
                        if (!DeviceUtils.isEmpty("from_publish")) {
                            intent.putExtra("page_from", "from_publish");
                        }
                        intent.putExtra("index", index);
                        ((Activity) context).startActivityForResult(intent, 1003);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        new StringBuilder(" navigationToImageTagEdit e=").append(e.getMessage());
                    }
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (note != null) {
                    // 删除相应图片

                    if (note.mMedias != null) {
                        // The removed image's original and current URLs are both compared with
                        // each media path, and every matching media is removed.
                        NoteImage noteImage = note.getNoteImages().remove(position);
                        if (noteImage != null) {
                            Iterator<QMedia> it = note.mMedias.iterator();
                            while (it.hasNext()) {
                                QMedia media = it.next();
                                if (DeviceUtils.isEqual(media.path, noteImage.mOriginImageUrl) ||
                                        DeviceUtils.isEqual(media.path, noteImage.mImageUrl)) {
                                    // 移除存储路径相同的媒体
                                    it.remove();
                                }
                            }
                        }

                    } else {
                        // Without a media list, only the image entry is removed.
                        note.getNoteImages().remove(position);
                    }

                    fragment.updateGraftButton();
                }
                // A full refresh is used because numbering and captured positions change for every
                // later cell, and the add cell may need to reappear once the count drops below
                // nine.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public final int getItemCount() {
        // One more than the image count for the add cell; a null note still shows the add cell
        // alone.
        return note != null ? note.getNoteImages().size() + 1 : 1;
    }

    /**
     * Both view types hold the same four views and differ only in which are visible.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        KwaiImageView imageView;
        TextView numberText;
        ImageView deleteButton;
        KwaiImageView addButton;


        public ImageViewHolder(View view) {
            super(view);

            imageView = (KwaiImageView) view
					.findViewById(R.id.item);
            addButton = (KwaiImageView) view
					.findViewById(R.id.item_add);
            deleteButton = (ImageView) view
					.findViewById(R.id.delete);
            numberText = (TextView) view
					.findViewById(R.id.item_num);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the last position is the add cell; the two type values just need to differ.
        return position == getItemCount() - 1 ? TYPE_ADD : TYPE_ITEM;
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 2;

}
