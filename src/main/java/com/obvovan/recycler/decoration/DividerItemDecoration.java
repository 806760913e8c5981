package com.obvovan.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.search.widget.HeaderFooterAdapter;
import com.f.sticky.HeaderAdapter;

/**
 * Draws dividers under RecyclerView children, with a drawable per view type, and skips header and
 * footer positions of a HeaderFooterAdapter.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface DrawableProvider {

        Drawable getDrawable();
    }

    /**
     * Keyed by adapter view type. Types with no entry fall back to defaultDivider.
     */
    private final SparseArray<DrawableProvider> itemDividers = new SparseArray<>();

    /**
     * Used only by horizontal lists; a position with any non-null entry gets no divider.
     */
    private SparseArray skipPositions;
    private Drawable firstDivider;

    public Drawable defaultDivider = ResourcesCompat.getDrawable(
            DoutianApp.getInstance().getResources(), R.drawable.default_vertical_divider, null);

    private int startPadding = 0;
    private int endPadding = 0;

    private boolean showFirstDivider = true;
    private boolean showLastDivider = true;
    private int orientation = LinearLayoutManager.VERTICAL;
    private Drawable lastDivider;
    /**
     * Only items of this view type get startPadding and endPadding; other items draw dividers at
     * full width.
     */
    private int sectionViewType;
    /**
     * When positive, limits which items get a divider; see the check in onDraw.
     */
    private int dividerViewType;

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            final RecyclerView.Adapter adapter = parent.getAdapter();

            // Only attached children are visited, so dividers exist only for the visible range.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int adapterPosition = parent.getChildAdapterPosition(child);
                if (isFooter(parent, adapterPosition)) {
                    continue;
                } else if (isHeader(parent, adapterPosition)) {
                    continue;
                }

                // if only want some views have dividers
                if (adapter != null && dividerViewType > 0) {
                    // A divider is drawn only when this item and the next both have
                    // dividerViewType; the last adapter item needs only its own type. Types A, A,
                    // B give a divider after the first A only.
                    boolean hasDivider = adapter.getItemViewType(adapterPosition) == dividerViewType;
                    if (hasDivider && adapterPosition < adapter.getItemCount() - 1) {
                        hasDivider = adapter.getItemViewType(adapterPosition + 1) == dividerViewType;
                    }

                    if (!hasDivider) {
                        continue;
                    }
                }

                // first divider
                if (showFirstDivider) {
                    RecyclerView.Adapter wrapperAdapter = parent.getAdapter();
                    final boolean firstItemInAdapter;
                    if (wrapperAdapter instanceof HeaderFooterAdapter) {
                        HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) wrapperAdapter;
                        // With headers, the first real item sits after them, e.g. two headers put
                        // it at position 2.
                        firstItemInAdapter = (adapterPosition - headerFooterAdapter.getHeaderCount()) == 0;
                    } else {
                        firstItemInAdapter = adapterPosition == 0;
                    }

                    if (firstItemInAdapter) {
                        // The top edge is taken from the first attached child, not the current
                        // one.
                        final View childAtZero = parent.getChildAt(0);

                        Drawable firstDivider = getFirstDivider();
                        if (firstDivider != null) {
                            int startPadding = this.startPadding;
                            int endPadding = this.endPadding;

                            // paddings only apply to section views
                            final RecyclerView.Adapter adapter1 = ((RecyclerView) parent).getAdapter();
                            // Padding for the first divider depends on the view type at position
                            // 0.
                            if (adapter1 != null && adapter1.getItemViewType(0) != sectionViewType) {
                                startPadding = 0;
                                endPadding = 0;
                            }

                            final int left1 = parent.getPaddingLeft();
                            final int right1 = parent.getWidth() - parent.getPaddingRight();

                            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childAtZero.getLayoutParams();

                            final int top = childAtZero.getTop() - params.topMargin + Math.round(ViewCompat.getTranslationY(childAtZero));
                            final int bottom = top;

                            // The first divider ends at the child's top margin and extends upward
                            // by its intrinsic height, into the top offset getItemOffsets
                            // reserves.
                            firstDivider.setBounds(left1 + startPadding, top - firstDivider.getIntrinsicHeight(), right1 - endPadding, bottom);
                            firstDivider.draw(canvas);
                        }
                    }
                }


                int startPadding = this.startPadding;
                int endPadding = this.endPadding;

                if (adapter != null && adapter.getItemViewType(adapterPosition) != sectionViewType) {
                    startPadding = 0;
                    endPadding = 0;
                }

                // Section data can come from the adapter itself or from one wrapped in a
                // HeaderFooterAdapter.
                HeaderAdapter sectionAdapter = null;
                if (parent.getAdapter() instanceof HeaderAdapter) {
                    sectionAdapter = (HeaderAdapter) parent.getAdapter();
                } else if (parent.getAdapter() instanceof HeaderFooterAdapter
                        && ((HeaderFooterAdapter) parent.getAdapter()).wrappedAdapter instanceof HeaderAdapter) {
                    sectionAdapter = (HeaderAdapter) ((HeaderFooterAdapter) parent.getAdapter()).wrappedAdapter;
                }

                boolean isEndOfSection = false;
                if (sectionAdapter != null) {
                    // True once the item is at or past the total count, e.g. a total of 10 makes
                    // position 9 the end.
                    isEndOfSection = sectionAdapter.getItemCount() <= adapterPosition + 1;
                    if (!isEndOfSection) {
                        if (sectionAdapter.getSectionCount() != sectionAdapter.getSectionCount()) {
                            continue;
                        }
                    }

                }

                // With showLastDivider off, the last non-footer item gets no divider.
                if (!showLastDivider && isLastItem(parent, adapterPosition)) {
                    continue;
                }

                // draw divider for current view
                Drawable divider = null;
                if (itemDividers.size() > 0) {
                    divider = getDivider(parent, adapterPosition);
                } else {
                    divider = defaultDivider;
                }

                // last divider
                if (isLastItem(parent, adapterPosition)) {
                    divider = (lastDivider == null) ? defaultDivider : lastDivider;
                }

                if (divider != null) {
                    final View child1 = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child1.getLayoutParams();

                    // The divider starts below the child's bottom margin and is as tall as its
                    // intrinsic height, matching the bottom offset from getItemOffsets.
                    final int top = child1.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child1));
                    final int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left + startPadding, top, right - endPadding, bottom);
                    divider.draw(canvas);
                }
            }
        } else {
            // Horizontal lists draw a strip right of each child; padding shrinks it from the top
            // and bottom.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            final RecyclerView.Adapter adapter = parent.getAdapter();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final int adapterPosition = parent.getChildAdapterPosition(child);
                Drawable divider = null;

                if (itemDividers.size() > 0) {
                    divider = getDivider(parent, adapterPosition);
                } else {
                    divider = defaultDivider;
                }

                int startPadding = this.startPadding;
                int endPadding = this.endPadding;

                if (adapter != null && adapter.getItemViewType(adapterPosition) != sectionViewType) {
                    startPadding = 0;
                    endPadding = 0;
                }

                if (skipPositions == null || skipPositions.get(adapterPosition) == null) {
                    if (divider != null) {
                        final View child1 = parent.getChildAt(i);
                        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child1.getLayoutParams();

                        final int left = child1.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child1));
                        final int rectRight = left + divider.getIntrinsicHeight();
                        divider.setBounds(left, top + startPadding, rectRight, bottom - endPadding);
                        divider.draw(canvas);
                    }
                }
            }
        }
    }

    /**
     * Reserves the space onDraw paints into: the bottom for vertical lists, the right for
     * horizontal ones. Header and footer positions get no offset.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFooter(parent, position)) {
            return;
        } else if (isHeader(parent, position)) {
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            final Drawable divider = getDivider(parent, position);
            // The extra top space for the first divider is added only at adapter position 0.
            if (showFirstDivider && position == 0) {
                Drawable firstDivider1 = getFirstDivider();
                int firstDividerHeight = firstDivider1 != null ? firstDivider1.getIntrinsicHeight() : 0;
                int dividerHeight = divider != null ? divider.getIntrinsicHeight() : 0;
                outRect.set(0, firstDividerHeight, 0, dividerHeight);
            } else {
                if (divider != null) {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            }
        } else {
            final Drawable divider = getDivider(parent, position);
            if (divider != null) {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }

        // Only the bottom is cleared, which matters only for vertical lists.
        if (!showLastDivider && isLastItem(parent, position)) {
            outRect.bottom = 0;
        }
    }

    private static boolean isHeader(RecyclerView recyclerView, int position) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter) adapter).isHeaderPosition(position);
        } else {
            return false;
        }
    }

    private static boolean isFooter(RecyclerView recyclerView, int position) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            return ((HeaderFooterAdapter) adapter).isFooterPosition(position);
        } else {
            return false;
        }
    }

    /**
     * With a HeaderFooterAdapter the last item is the one before the footers, e.g. 12 items with 2
     * footers gives position 9.
     */
    private static boolean isLastItem(RecyclerView recyclerView, int adapterPosition) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) adapter;
            return (adapterPosition == (adapter.getItemCount() - 1 - headerFooterAdapter.getFooterCount()));
        } else {
            return (adapterPosition == (adapter.getItemCount() - 1));
        }
    }

    /**
     * The provider is asked again on each lookup, so it may return a different drawable each time.
     */
    private Drawable getDivider(RecyclerView parent, int adapterPosition) {
        Drawable divider = null;

        if (itemDividers.size() > 0) {
            final int simpleId = parent.getAdapter().getItemViewType(adapterPosition);
            if (itemDividers.get(simpleId) != null) {
                divider = itemDividers.get(simpleId).getDrawable();
            } else {
                divider = defaultDivider;
            }
        } else {
            divider = defaultDivider;
        }
        return divider;
    }

    private Drawable getFirstDivider() {
        return (firstDivider == null) ? defaultDivider : firstDivider;
    }
}
