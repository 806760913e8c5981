/*
 * Pages through the images of one Note, inflating one photo view per image and putting that
 * image's tag groups on it. setNote swaps the note and asks the pager to refresh, and getCount
 * follows the note's image list. setPrimaryItem records the TagImageView of the page now on
 * screen. The shared tag listener uses that view to open a tapped tag and log a stats event, and a
 * tap on the image toggles its tags.
 */
package com.obvovan.doutian.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.R;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.pictureTag.model.TagGroupModel;
import com.obvovan.doutian.pictureTag.tagview.TagView;
import com.obvovan.doutian.pictureTag.tagview.item.TagItem;
import com.obvovan.doutian.pictureTag.views.TagImageView;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.List;

public final class NoteImagePagerAdapter extends PagerAdapter {
    /**
     * Null until setNote is called; while it is null, getCount is zero.
     */
    Note note;
    Context context;
    /**
     * The image view of the page most recently made primary. Tag clicks and moves act on this
     * view, not on the view that raised the event.
     */
    TagImageView tagImageView;
    private int position;
    /**
     * A single listener instance, set on every page that instantiateItem builds.
     */
    private TagView.TagClickListener tagClickListener = new TagView.TagClickListener() {

        @Override
        public void onTagClick(TagView tag, TagItem data, int scrollTop, int index) {
            if (tagImageView != null) {
                TagImageView imageView = tagImageView;
                TagGroupModel model;
                TagGroupModel.Tag tagData;
                // Takes only the first tag of the group at the clicked index. Any missing step
                // leaves tagData null and the click does nothing. With three groups, index 2 reads
                // groups.get(2).getTags().get(0); index 3 gives null.
                if (!CollectionUtils.isEmpty(imageView.tagGroups) && index < imageView.tagGroups.size()
                        && (model = imageView.tagGroups.get(index)) != null
                        && !CollectionUtils.isEmpty(model.getTags())) {
                    tagData = (TagGroupModel.Tag) model.getTags().get(0);
                } else {
                    tagData = null;
                }
                if (tagData != null) {
                    TextTag textTag = new TextTag(tagData.name, tagData.tagId, tagData.mType);
                    Navigator.openTag(context,textTag);
                    if (note != null) {
                        // The stats event is sent only when a note is set, and the tag type goes
                        // as a decimal string.
                        Bundle bundle = new Bundle();
                        bundle.putString("note_id", note.getNoteId());
                        bundle.putString("author_id", note.getUserId());
                        bundle.putString("click_tag_id", tagData.tagId);
                        bundle.putString("tag_type", tagData.mType+"");
                        KanasLogger.sendEventWithParams("PHOTO_TAG_CLICK",bundle);
                    }
                }
            }
        }

        @Override
        public void onTagMove(TagView tag, Float x, Float y) {
            if (tagImageView != null) {
                tagImageView.moveTag(tag, x, y);
            }
        }

        @Override
        public void onBlankClick() {

        }
    };

    public NoteImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        View rootView = layoutInflater.inflate(R.layout.list_item_single_photo, container, false);
        TagImageView imageView = (TagImageView)rootView.findViewById(R.id.image);

        NoteImage noteImage = null;
        // A position past the end of the image list leaves noteImage null, so the page is still
        // added but stays blank.
        if (this.note != null && this.note.getNoteImages() != null && position < this.note.getNoteImages().size()) {
            noteImage = this.note.getNoteImages().get(position);
        }
        if (noteImage != null) {
            final String useUrl = noteImage.mImageUrl;
            final List<TagGroupModel> list = TagGroupModel.toTagGroupModel(noteImage);
            final Note note = this.note;
            // Non-first pages, and URLs not starting with "http", load through setImageUrl. Only
            // page 0 with an http URL builds a Fresco controller that uses the note cover as the
            // low-res request, so the cover shows while the full image loads.
            if ((position > 0) || !useUrl.startsWith("http")) {
                imageView.setImageUrl(useUrl);
            } else {
                String firstUrl = position == 0 ? note.getCover() : "";

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(firstUrl))
                        .setImageRequest(ImageRequest.fromUri(useUrl))
                        .build();
                imageView.draweeView.setController(controller);
            }

            //预加载下一张图片
            int currentIndex = position + 1;
            // Only an http URL on the next image is prefetched. Building page 0 of 3 prefetches
            // image 1, and building the last page prefetches nothing.
            if (note != null && note != null && note.getNoteImages() != null && note.getNoteImages().size() > currentIndex) {
                NoteImage currentNoteImage = note.getNoteImages().get(currentIndex);
                if (!com.velbeno.utility.TextUtils.isEmpty(currentNoteImage.mImageUrl) && currentNoteImage.mImageUrl.startsWith("http")) {
                    String currentUseUrl = currentNoteImage.mImageUrl;
                    ImageRequest currentImageRequest = ImageRequest.fromUri(currentUseUrl);
                    Fresco.getImagePipeline().prefetchToBitmapCache(currentImageRequest, null);
                }
            }

            // The listener is set even when the image has no tags; setTagList is called only for a
            // non-empty list.
            imageView.setTagGroupClickListener(tagClickListener);
            if (list != null && list.size() > 0) {
                imageView.setTagList(list);
            }

            DisplayUtils.getScreenWidth();
        }

        // The root view itself is the page key returned to the pager, which isViewFromObject
        // relies on.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns the same root view it adds to the
        // container.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.position = position;
        if (object instanceof View) {
            // The pager can call this many times for the same page. Each call finds the image
            // again and replaces its click listener, so tagImageView keeps pointing at the page on
            // screen.
            tagImageView = (TagImageView) ((View) object).findViewById(R.id.image);
            tagImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tag flips on its own: INVISIBLE becomes VISIBLE, and any other state,
                    // GONE included, becomes INVISIBLE.
                    List<TagView> tagList = tagImageView.tagViews;
                    for (TagView tagView : tagList) {
                        if (tagView.getVisibility() == View.INVISIBLE) {
                            tagView.setVisibility(View.VISIBLE);
                        } else {
                            tagView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setNote(Note note) {
        this.note = note;
        // Makes the pager query getCount again and rebuild its pages for the new note.
        notifyDataSetChanged();
    }

    public int getNoteImageCount() {
        // Returns zero when either the note or its image list is null.
        return note != null && note.getNoteImages() != null ? note.getNoteImages().size() : 0;
    }

    @Override
    public int getCount() {
        return getNoteImageCount();
    }
}
