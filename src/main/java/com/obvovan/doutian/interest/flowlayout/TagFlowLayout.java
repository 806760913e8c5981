/*
 * ViewGroup that lays children out left to right and wraps onto a new line when the next child
 * would pass the width inside the padding. onMeasure computes the size the wrapped lines need;
 * onLayout repeats the same wrapping with the measured sizes, records each line's views, height
 * and width in parallel lists, then places every line horizontally according to gravity. Children
 * carry MarginLayoutParams, supplied by the generateLayoutParams overrides, so margins count
 * toward each child's footprint.
 */
package com.obvovan.doutian.interest.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.R;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends ViewGroup {
    /**
     * Horizontal alignment of each line: -1 left, 0 centered, 1 right, as handled in onLayout.
     */
    private int gravity;
    /**
     * Line being filled during onLayout; replaced by a new list each time a line wraps.
     */
    private List<View> currentLine;
    /**
     * lines, lineHeights and lineWidths are parallel lists indexed by line number and rebuilt on
     * every layout pass.
     */
    protected List<List<View>> lines;
    protected List<Integer> lineHeights;
    protected List<Integer> lineWidths;

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.lines = new ArrayList();
        this.lineHeights = new ArrayList();
        this.lineWidths = new ArrayList();
        this.currentLine = new ArrayList();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Reads attribute index 1 of the styleable; when absent, 0 centers every line.
        this.gravity = a.getInt(1, 0);
        a.recycle();
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Walks visible children and adds each footprint (size plus margins) to the current line until
     * it would pass the width inside the padding. Example with 100 available and widths 60, 50,
     * 30: 60 fits, 50 wraps, 30 joins it, giving lines of 60 and 80 and a total width of 80.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;
        int totalWidth = 0;
        int totalHeight = 0;
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View childView = this.getChildAt(i);
            // A GONE child takes no space, but when it is last it still closes the current line.
            if (childView.getVisibility() == GONE) {
                if (i == count - 1) {
                    totalWidth = Math.max(lineWidth, totalWidth);
                    totalHeight += lineHeight;
                }
            } else {
                this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // A child wider than the whole space still starts its own line, since the line is
                // closed and the child placed regardless.
                if (lineWidth + childWidth > width - this.getPaddingLeft() - this.getPaddingRight()) {
                    totalWidth = Math.max(totalWidth, lineWidth);
                    lineWidth = childWidth;
                    totalHeight += lineHeight;
                    lineHeight = childHeight;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }

                // The last child has no successor to trigger a wrap, so its line is closed here.
                if (i == count - 1) {
                    totalWidth = Math.max(lineWidth, totalWidth);
                    totalHeight += lineHeight;
                }
            }
        }

        int modeWidthValue;
        // EXACTLY uses the given size; other modes use the content size plus padding, not clamped
        // to an AT_MOST limit.
        if (modeWidth == MeasureSpec.EXACTLY) {
            modeWidthValue = width;
        } else {
            modeWidthValue = totalWidth + this.getPaddingLeft() + this.getPaddingRight();
        }

        int modeHeightValue;
        if (modeHeight == MeasureSpec.EXACTLY) {
            modeHeightValue = height;
        } else {
            modeHeightValue = totalHeight + this.getPaddingTop() + this.getPaddingBottom();
        }

        this.setMeasuredDimension(modeWidthValue, modeHeightValue);
    }

    /**
     * Clears the line lists so each pass rebuilds them from the children's current measured sizes.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.lines.clear();
        this.lineHeights.clear();
        this.lineWidths.clear();
        this.currentLine.clear();
        // Uses the laid-out width, which must match the width used in onMeasure for both passes to
        // wrap at the same children.
        int width = this.getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int count = this.getChildCount();

        for(int i = 0; i < count; ++i) {
            View childView = this.getChildAt(i);
            if (childView.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                // Same wrap test as onMeasure; if the first visible child is too wide, an empty
                // zero-height line is recorded first, which adds no offset.
                if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - this.getPaddingLeft() - this.getPaddingRight()) {
                    this.lineHeights.add(lineHeight);
                    this.lines.add(this.currentLine);
                    this.lineWidths.add(lineWidth);
                    lineWidth = 0;
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                    this.currentLine = new ArrayList();
                }

                lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
                this.currentLine.add(childView);
            }
        }

        // The last line is added after the loop; with no visible children this gives one empty
        // line with zero width and height.
        this.lineHeights.add(lineHeight);
        this.lineWidths.add(lineWidth);
        this.lines.add(this.currentLine);
        // top starts at the top padding and advances by each line's height.
        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();
        int size = this.lines.size();

        for(int i = 0; i < size; ++i) {
            this.currentLine = this.lines.get(i);
            lineHeight = (Integer)this.lineHeights.get(i);
            lineWidth = (Integer)this.lineWidths.get(i);
            // Horizontal start of the line; other gravity values continue from the previous position
            switch (gravity) {
                // -1 aligns every line to the left padding.
                case -1:
                    left = this.getPaddingLeft();
                    break;
                case 0:
                    // Centers the line within the padding, for example: width 300, padding 10 + 10,
                    // lineWidth 200 gives left = 40 + 10 = 50.
                    left = (width - this.getPaddingLeft() - this.getPaddingRight() - lineWidth) / 2 + this.getPaddingLeft();
                    break;
                // Right-aligns, for example width 300, right padding 10 and lineWidth 200 give
                // left = 90.
                case 1:
                    left = width - lineWidth - this.getPaddingRight();
            }

            for(int j = 0; j < this.currentLine.size(); ++j) {
                View childView = this.currentLine.get(j);
                if (childView.getVisibility() != GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                    // The child sits inside its margins, and left then advances by its full
                    // footprint to the next child.
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + childView.getMeasuredWidth();
                    int bc = tc + childView.getMeasuredHeight();
                    childView.layout(lc, tc, rc, bc);
                    left += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }

            top += lineHeight;
        }

    }

    /**
     * Parses XML attributes into MarginLayoutParams so layout margins apply; the casts in
     * onMeasure and onLayout depend on this.
     */
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts params of another type, such as those passed to addView, so every child ends up
     * with margins.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
