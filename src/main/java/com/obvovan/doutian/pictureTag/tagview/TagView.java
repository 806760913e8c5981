/*
 * Shows one tag group over a picture and lets the user drag it. setTagGroup wraps the group in a
 * TagAdapter, copies its point and builds the labels; the adapter's observable runs rebuild again
 * whenever it is notified, which splits the labels into a left and a right column around the dot.
 * Outside edit mode, touches pass through to the labels and the dot as usual. In edit mode,
 * onInterceptTouchEvent records each press and takes over once the finger passes touchSlop, and
 * onTouchEvent turns later moves into a new point. That point goes to the listeners, and
 * setPercent stores it here only when no click listener is set.
 */
package com.obvovan.doutian.pictureTag.tagview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovan.doutian.pictureTag.model.TagGroupModel;
import com.obvovan.doutian.pictureTag.tagview.item.TagItem;
import com.obvovan.doutian.pictureTag.tagview.utils.DipConvertUtils;
import com.obvovan.doutian.pictureTag.util.TagDirectionUtils;

/**
 * Draws one tag group over a picture: a dot at the group's point with each label beside it, on the
 * label's side. Tapping a label reports it; tapping the dot reports a blank click. In edit mode the
 * whole group can be dragged, and each step reports the new point as fractions of the parent.
 */
public class TagView extends LinearLayout {

    /**
     * When a click listener is set, it gets onTagMove in place of the view storing the point
     * itself, so it must call setPercent for the stored point to change.
     */
    public interface TagClickListener {
        /**
         * @param position the label's index in its group
         * @param index    the group's index among the picture's tag views
         */
        void onTagClick(TagView tagView, TagItem tag, int position, int index);

        void onTagMove(TagView tagView, Float percentX, Float percentY);

        /**
         * Fired by a tap on the dot, not on a label.
         */
        void onBlankClick();
    }

    /**
     * Told of every drag step before the click listener, whether or not a click listener is set.
     */
    public interface TagScrollListener {
        void onTagScroll(TagView tagView, Float percentX, Float percentY);
    }

    /**
     * Reads the labels straight from the group, so a change to its tags shows after
     * dataSetObservable.notifyChanged().
     */
    public static final class TagAdapter {
        /**
         * Calling notifyChanged on this rebuilds the labels through the observer that setTagGroup
         * registers.
         */
        public final DataSetObservable dataSetObservable = new DataSetObservable();
        private final TagGroupModel group;

        /**
         * Not public, so outside code reaches an adapter through getTagAdapter after setTagGroup.
         */
        TagAdapter(TagGroupModel group) {
            this.group = group;
        }

        public int getCount() {
            return group.getTags().size();
        }

        /**
         * Builds a new TagItem on each call, turning the stored direction number through
         * TagDirectionUtils; changing the returned item does not change the group.
         */
        public TagItem getItem(int position) {
            TagGroupModel.Tag tag = group.getTags().get(position);
            return new TagItem(tag.getName(), tag.mType, TagDirectionUtils.fromTagDirection(tag.getDirection()));
        }
    }

    /**
     * Labels that face left stack here, aligned to the end so they finish beside the dot; every
     * other label goes into rightColumn.
     */
    private final LinearLayout leftColumn;
    private final LinearLayout rightColumn;
    private final View dot;
    /**
     * The dot's side length in pixels (10dp); half of it centres the anchor in getAnchorOffsetX.
     */
    private final int dotSize;
    /**
     * Distance in pixels a press must move, on either axis, before it counts as a drag rather than
     * a tap.
     */
    private final int touchSlop;
    private TagAdapter adapter;
    private TagClickListener clickListener;
    private TagScrollListener scrollListener;
    private boolean editMode;
    /**
     * The group's point as fractions from 0 to 1 of the parent's size. It is set from the group
     * and by setPercent, and is never written back to the group here.
     */
    private float percentX;
    private float percentY;

    /**
     * The press position in screen pixels and the point at that moment; each drag step is measured
     * from these, not from the previous step.
     */
    private float downRawX;
    private float downRawY;
    private float downPercentX;
    private float downPercentY;
    /**
     * Set by the first move past touchSlop; cleared on each new press and by any action other than
     * down or move.
     */
    private boolean dragging;

    /**
     * Builds the fixed row of left column, dot and right column; labels are added later by
     * rebuild, so the view shows only the dot until setTagGroup is called.
     */
    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        dotSize = DipConvertUtils.dip2px(context, 10);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        leftColumn.setGravity(Gravity.END);
        addView(leftColumn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dot = new View(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(Color.WHITE);
        dotShape.setStroke(DipConvertUtils.dip2px(context, 2), 0x66000000);
        dot.setBackground(dotShape);
        dot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBlankClick();
                }
            }
        });
        addView(dot, new LayoutParams(dotSize, dotSize));

        rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(VERTICAL);
        rightColumn.setGravity(Gravity.START);
        addView(rightColumn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each call makes a new adapter with its own observer; rebuild always reads the current
     * adapter field, so an older adapter, if notified, rebuilds from the newest group.
     */
    public final void setTagGroup(TagGroupModel group) {
        adapter = new TagAdapter(group);
        adapter.dataSetObservable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        // The point is copied once here; later changes to the group's own percent values are not
        // picked up.
        percentX = group.getPercentX();
        percentY = group.getPercentY();
        rebuild();
    }

    public final TagAdapter getTagAdapter() {
        return adapter;
    }

    public final void setTagClickListener(TagClickListener listener) {
        clickListener = listener;
    }

    public final void setTagScrollListener(TagScrollListener listener) {
        scrollListener = listener;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public final float getPercentX() {
        return percentX;
    }

    public final float getPercentY() {
        return percentY;
    }

    /**
     * Only stores the point and asks for a new layout; nothing in this class moves the view by it.
     */
    public final void setPercent(float percentX, float percentY) {
        this.percentX = percentX;
        this.percentY = percentY;
        requestLayout();
    }

    /**
     * Distance from the view's left edge to the middle of the dot.
     */
    public final int getAnchorOffsetX() {
        // Valid only after a measure pass, since it uses the left column's measured width; for
        // example, a 60px left column and a 20px dot give 70.
        return leftColumn.getMeasuredWidth() + dotSize / 2;
    }

    /**
     * Throws away every label and builds them again from the adapter, so it runs on setTagGroup
     * and on each notifyChanged; with no adapter, both columns are left empty.
     */
    private void rebuild() {
        leftColumn.removeAllViews();
        rightColumn.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final TagItem item = adapter.getItem(i);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(item.getName());
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setSingleLine(true);
            int padH = DipConvertUtils.dip2px(getContext(), 8);
            int padV = DipConvertUtils.dip2px(getContext(), 3);
            label.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x99000000);
            background.setCornerRadius(DipConvertUtils.dip2px(getContext(), 12));
            label.setBackground(background);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The group's index is looked up at tap time, so it follows the view's
                        // current place among its siblings.
                        clickListener.onTagClick(TagView.this, item, position, indexInParent());
                    }
                }
            });
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int gap = DipConvertUtils.dip2px(getContext(), 4);
            // Only LEFT_CENTER puts a label on the left; every other direction value sends it to
            // the right column.
            if (item.getDirection() == DipConvertUtils.DIRECTION.LEFT_CENTER) {
                // The 4dp gap sits on the dot's side of the label.
                params.rightMargin = gap;
                leftColumn.addView(label, params);
            } else {
                params.leftMargin = gap;
                rightColumn.addView(label, params);
            }
        }
        requestLayout();
    }

    /**
     * Counts only the TagView siblings before this one, so other children do not shift the index;
     * children [image, TagView A, TagView B] give B index 1. Returns -1 when the parent is not a
     * ViewGroup or does not hold this view.
     */
    private int indexInParent() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            int index = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child == this) {
                    return index;
                }
                if (child instanceof TagView) {
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * In edit mode a down is only recorded, so a tap still reaches a label or the dot; once a move
     * passes touchSlop the gesture is taken from the children and handled by onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!editMode) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || beyondSlop(event);
            default:
                return dragging;
        }
    }

    /**
     * Returning true for the down keeps the rest of the gesture coming here; outside edit mode the
     * normal LinearLayout handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the gesture was taken over in onInterceptTouchEvent, the down was recorded
                // there, so the reference point is already set; after the first move past the
                // slop, later moves drag without checking again.
                if (dragging || beyondSlop(event)) {
                    dragging = true;
                    dragTo(event);
                }
                return true;
            default:
                // Up or cancel ends the drag; the last point reported stays as it was.
                dragging = false;
                return true;
        }
    }

    /**
     * Records where the press began and the point at that moment, and clears dragging so each new
     * press starts out as a possible tap.
     */
    private void startDrag(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downPercentX = percentX;
        downPercentY = percentY;
        dragging = false;
    }

    /**
     * A move past touchSlop on either axis alone is enough; with a slop of 16, a 20px horizontal
     * move and no vertical one counts.
     */
    private boolean beyondSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /**
     * Turns the finger's travel into fractions of the parent's size and adds them to the point at
     * press time. Example: with a 1000×500 parent, a start of 0.5,0.5 and a move of +100,+100 px,
     * the result is 0.6,0.7. The result is clamped to 0..1, so the point stays within the parent
     * even if the finger leaves it.
     */
    private void dragTo(MotionEvent event) {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        // A parent not yet laid out has zero size and the step would divide by it, so the step is
        // dropped.
        if (parent.getWidth() == 0 || parent.getHeight() == 0) {
            return;
        }
        // Stops ancestors, such as a scrolling container, from taking the gesture away mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = downPercentX + (event.getRawX() - downRawX) / parent.getWidth();
        float y = downPercentY + (event.getRawY() - downRawY) / parent.getHeight();
        x = Math.max(0f, Math.min(1f, x));
        y = Math.max(0f, Math.min(1f, y));
        if (scrollListener != null) {
            scrollListener.onTagScroll(this, x, y);
        }
        // With a click listener, the move is only reported and the listener decides whether to
        // call setPercent; without one, the view stores the new point itself.
        if (clickListener != null) {
            clickListener.onTagMove(this, x, y);
        } else {
            setPercent(x, y);
        }
    }
}
