/*
 * RelativeLayout that picks random points within itself for emoji animations. On each layout with
 * a changed, non-zero size, it rebuilds pools of candidate x and y pixel positions. The x pool
 * covers the width except a narrow band around the centre. The y pool ends BOTTOM_OFFSET above the
 * bottom. End points are drawn uniformly from the pools; the start point is fixed at 15dp left of
 * the horizontal centre, at the view's bottom edge.
 */
package com.obvovan.view.like;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.annimon.stream.Stream;
import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

// 在视图中随机选取 emoji 动画的起点和终点
public class SeriesEndLikeDrawView extends RelativeLayout {

    /**
     * Added to MAX_OFFSET in onLayout to give the lowest y candidate.
     */
    private static final int MIN_OFFSET = DisplayUtils.dpToPx(-80f);
    private static final int BOTTOM_OFFSET = DisplayUtils.dpToPx(30f);
    private static final int MAX_OFFSET = DisplayUtils.dpToPx(80f);
    private final Random random = new Random();
    private int viewWidth;
    private List<Integer> xPositions = new ArrayList<>();
    /**
     * Null until the first layout with a changed, non-zero size.
     */
    private List<Integer> yPositions;
    private int viewHeight;
    private List<Long> delays = Stream.<Long>empty().toList();
    private List<Boolean> tripleFlags = Arrays.asList(true, true, true);
    private List<Boolean> quadFlags = Arrays.asList(true, false, false, false);
    private List<Integer> emojiResIds = Arrays.asList(
            R.drawable.like_emoji_1,
            R.drawable.like_emoji_2,
            R.drawable.like_emoji_3,
            R.drawable.like_emoji_4,
            R.drawable.like_emoji_5,
            R.drawable.like_emoji_6,
            R.drawable.like_emoji_7,
            R.drawable.like_emoji_8,
            R.drawable.like_emoji_9);
    private List<Integer> sizeChoices = Stream.of(new Integer[]{40, 60}).toList();

    public SeriesEndLikeDrawView(Context context) {
        super(context);
    }

    public SeriesEndLikeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesEndLikeDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeriesEndLikeDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = r - l;
        viewHeight = b - t;

        // Pools are rebuilt only when the frame changed and both sides are non-zero, so repeated
        // layouts at the same size keep them.
        if (viewWidth != 0 && viewHeight != 0 && changed) {
            this.xPositions.clear();
            // Example: width 1000 leaves a gap of 1000 * 0.02 = 20 on each side of 500. The left
            // half becomes 1..479 (range end excluded, 0 filtered out) and the right half
            // 520..999.
            this.xPositions.addAll(Stream.range(0, (int) (viewWidth / 2 - viewWidth * 0.01f * 2)).filter(n -> n > 0).toList()); // left half
            this.xPositions.addAll(Stream.range((int) (viewWidth / 2 + viewWidth * 0.01f * 2), viewWidth).filter(n -> n > 0).toList()); // right half
            // Keeps candidates at least BOTTOM_OFFSET above the bottom; when the view is shorter
            // than that, a fixed 50px ceiling is used instead.
            int ymax = viewHeight - BOTTOM_OFFSET;
            int ymin = MAX_OFFSET + MIN_OFFSET;
            if (ymax <= 0) {
                ymax = 50;
            }
            // If ymin lies above ymax, the range starts at 0 instead. Zero and negative values are
            // then dropped, so ymin 0 and ymax 410 yield 1..409.
            this.yPositions = Stream.range(ymin <= ymax ? ymin : 0, ymax).filter(n -> n > 0).toList();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private PointF getStartPoint() {
        // Integer division halves the width. The y value is getBottom(), the bottom edge in the
        // parent's coordinates, not this view's height.
        return new PointF(getWidth() / 2 - DisplayUtils.dpToPx(15f), getBottom());
    }

    private PointF getEndPoint() {
        // Picks one entry from each pool uniformly; onLayout must already have built both pools
        // and left them non-empty.
        int x = xPositions.get(random.nextInt(xPositions.size()));
        int y = yPositions.get(random.nextInt(yPositions.size()));
        return new PointF(x, y);
    }
}
