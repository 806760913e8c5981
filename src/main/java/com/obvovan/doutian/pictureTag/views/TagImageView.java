/*
 * Stacks a picture, one TagView per tag group, and a drag hint in one frame, in that drawing
 * order. setTagList and addTagGroupModel keep tagViews and tagGroups index-aligned, and give each
 * new view the current edit mode and listeners; the setters push later changes onto the views that
 * already exist. onLayout places each view from its percent point. moveTag changes a view and its
 * group together, and commitTagGroupModels copies the points of all views back into their groups.
 * dispatchTouchEvent records where each gesture began, for callers to read.
 */
package com.obvovan.doutian.pictureTag.views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obvovan.R;
import com.obvovan.doutian.pictureTag.model.TagGroupModel;
import com.obvovan.doutian.pictureTag.tagview.TagView;
import com.obvovan.doutian.pictureTag.tagview.utils.DipConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture with its tag groups drawn over it. tagViews and tagGroups stay in the same order, one
 * view per group; each view sits with its dot on the group's point.
 */
public class TagImageView extends FrameLayout {
    /**
     * Time after the latest moveTag before the hint is hidden; each move restarts the countdown.
     */
    private static final long HINT_MS = 1500;

    public final SimpleDraweeView draweeView;
    public final List<TagView> tagViews = new ArrayList<>();
    public final List<TagGroupModel> tagGroups = new ArrayList<>();
    /**
     * Shown while a tag is being dragged.
     */
    public final TextView hintView;
    /**
     * These three are kept so that addTagGroupModel can give views created later the same
     * listeners and mode as the existing ones.
     */
    private TagView.TagClickListener clickListener;
    private TagView.TagScrollListener scrollListener;
    private boolean editMode;
    private float clickX;
    private float clickY;
    private final Runnable hideHint = new Runnable() {
        @Override
        public void run() {
            hintView.setVisibility(GONE);
        }
    };

    public TagImageView(Context context) {
        this(context, null);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        draweeView = new SimpleDraweeView(context);
        // Added first, so the picture is drawn below every tag view and the hint.
        addView(draweeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hintView = new TextView(context);
        hintView.setText(R.string.picture_tag_drag_hint);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hintView.setBackgroundColor(0x99000000);
        // At density 2.0, dip2px gives (int)(6 * 2.0 + 0.5) = 12, so the padding is 12 px on the
        // sides and 6 px on top and bottom.
        int pad = DipConvertUtils.dip2px(context, 6);
        hintView.setPadding(pad, pad / 2, pad, pad / 2);
        // Starts hidden; hideHint hides it again once moves stop.
        hintView.setVisibility(GONE);
        addView(hintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * A local path, a file:// or content:// Uri, or an http address.
     */
    public final void setImageUrl(String url) {
        // Null or empty clears the picture.
        if (TextUtils.isEmpty(url)) {
            draweeView.setImageURI((Uri) null);
        } else if (url.startsWith("/")) {
            draweeView.setImageURI(Uri.fromFile(new File(url)));
        } else {
            draweeView.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Width over height of the picture.
     */
    public final void setAspectRatio(float ratio) {
        // Zero, negative, NaN and infinite ratios are ignored and the previous ratio stays; for
        // example, a width divided by a height of 0 gives infinity.
        if (ratio > 0 && !Float.isInfinite(ratio)) {
            draweeView.setAspectRatio(ratio);
        }
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (TagView tagView : tagViews) {
            tagView.setEditMode(editMode);
        }
    }

    public final void setTagGroupClickListener(TagView.TagClickListener listener) {
        clickListener = listener;
        for (TagView tagView : tagViews) {
            tagView.setTagClickListener(listener);
        }
    }

    public final void setTagGroupScrollListener(TagView.TagScrollListener listener) {
        scrollListener = listener;
        for (TagView tagView : tagViews) {
            tagView.setTagScrollListener(listener);
        }
    }

    /**
     * Replaces the groups shown.
     */
    public final void setTagList(List<TagGroupModel> groups) {
        // Only the tag views are removed; the picture and the hint stay as children.
        for (TagView tagView : tagViews) {
            removeView(tagView);
        }
        tagViews.clear();
        tagGroups.clear();
        // A null list leaves the picture with no tags.
        if (groups != null) {
            for (TagGroupModel group : groups) {
                addTagGroupModel(group);
            }
        }
    }

    public final void addTagGroupModel(TagGroupModel group) {
        TagView tagView = new TagView(getContext());
        tagView.setTagGroup(group);
        tagView.setEditMode(editMode);
        tagView.setTagClickListener(clickListener);
        tagView.setTagScrollListener(scrollListener);
        // Both lists grow together, so index i in one always matches index i in the other.
        tagGroups.add(group);
        tagViews.add(tagView);
        // Below the hint, which stays on top.
        addView(tagView, indexOfChild(hintView), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A copy of the groups in their current order.
     */
    public final List<TagGroupModel> getTagGroupModels() {
        // Changing the returned list does not change tagGroups, though the group objects are
        // shared.
        return new ArrayList<>(tagGroups);
    }

    /**
     * Writes each view's point back into its group and returns a copy of the groups; with
     * dropEmpty, groups left without tags are removed first.
     */
    public final List<TagGroupModel> commitTagGroupModels(boolean dropEmpty) {
        // Walks from the end, so removing index i does not shift the indexes still to be visited.
        for (int i = tagGroups.size() - 1; i >= 0; i--) {
            TagGroupModel group = tagGroups.get(i);
            TagView tagView = tagViews.get(i);
            // getTags() is read only when dropEmpty is true, and it must be non-null for every
            // group then.
            if (dropEmpty && group.getTags().isEmpty()) {
                removeView(tagView);
                tagViews.remove(i);
                tagGroups.remove(i);
                continue;
            }
            // The groups are changed in place, so anyone holding the same group objects also sees
            // the new points.
            group.setPercentX(tagView.getPercentX());
            group.setPercentY(tagView.getPercentY());
        }
        return getTagGroupModels();
    }

    /**
     * Puts the view's dot at the given fractions of this view.
     */
    public final void moveTag(TagView tagView, Float percentX, Float percentY) {
        tagView.setPercent(percentX, percentY);
        // A view that is not in tagViews still moves, but no group is updated.
        int index = tagViews.indexOf(tagView);
        if (index >= 0) {
            tagGroups.get(index).setPercentX(percentX);
            tagGroups.get(index).setPercentY(percentY);
        }
        // Removing the pending hide before posting a new one leaves only one pending hide, 1500 ms
        // after the last move.
        removeCallbacks(hideHint);
        postDelayed(hideHint, HINT_MS);
    }

    /**
     * Where the last touch on this view went down, in pixels.
     */
    public final float getClickX() {
        return clickX;
    }

    public final float getClickY() {
        return clickY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is recorded, so the click point is where the gesture began, even after
        // the finger moves. It is set before any child handles the event.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickX = event.getX();
            clickY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame's own pass places every child first; the loop below then moves each tag view
        // to its point.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        for (TagView tagView : tagViews) {
            int w = tagView.getMeasuredWidth();
            int h = tagView.getMeasuredHeight();
            // Example: width 1000, percentX 0.3, and anchor offset 20 give x = 300 - 20 = 280, so
            // the dot lies at x 300. Height 800, percentY 0.5, and view height 40 give y = 400 -
            // 20 = 380, so the view is centred on its point.
            int x = Math.round(tagView.getPercentX() * width) - tagView.getAnchorOffsetX();
            int y = Math.round(tagView.getPercentY() * height) - h / 2;
            tagView.layout(x, y, x + w, y + h);
        }
    }
}
