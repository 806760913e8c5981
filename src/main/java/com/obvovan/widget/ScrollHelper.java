/*
 * Walks a view tree and scrolls every scrollable view it meets back to its top. ListView,
 * RecyclerView, ScrollView and ScrollingView each get their own treatment. Child views are handled
 * by recursion. A ViewPager backed by a FragmentPagerAdapter or TabPagerAdapter is followed only
 * into the root view of its current page. The walk stops at ScrollBoundary views and at leaf
 * views.
 */
package com.obvovan.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.obvovan.fragment.TabPagerAdapter;
import com.obvovan.util.DisplayUtils;

public final class ScrollHelper {
    /**
     * Each pass handles one view and then breaks; the loop repeats only through continue, when a
     * ViewPager hands over its current page's root view.
     */
    static void scrollToTop(View view) {
        while (!(view instanceof ScrollBoundary)) {
            if (view instanceof ListView) {
                scrollAbsListToTop((ListView) view);
            } else if (view instanceof RecyclerView) {
                scrollRecyclerToTop((RecyclerView) view);
            } else if (view instanceof ScrollView) {
                ((ScrollView) view).fullScroll(ScrollView.FOCUS_UP);
            } else if (view instanceof ScrollingView) {
                view.scrollTo(0, 0);
            }
            // A view without children ends the walk for this branch.
            if (!(view instanceof ViewGroup)) break;
            // Descend into the page currently shown by a ViewPager
            if (view instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) view;
                PagerAdapter adapter = viewPager.getAdapter();
                int index = viewPager.getCurrentItem();
                // Calling instantiateItem between startUpdate and finishUpdate follows the
                // PagerAdapter contract; it returns the fragment for index, creating and adding
                // one if needed. A fragment without a view yet ends the walk here.
                if (adapter instanceof FragmentPagerAdapter) {
                    FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) adapter;
                    pagerAdapter.startUpdate(viewPager);
                    Fragment f = (Fragment) pagerAdapter.instantiateItem(viewPager, index);
                    pagerAdapter.finishUpdate(viewPager);
                    if (f != null && f.getView() != null) {
                        view = f.getView();
                        continue;
                    }
                    break;
                } else if (adapter instanceof TabPagerAdapter) {
                    // The fragment for the current index comes from the adapter's getFragment; as
                    // above, the walk stops if it has no view.
                    Fragment f = ((TabPagerAdapter) adapter).getFragment(index);
                    if (f != null && f.getView() != null) {
                        view = f.getView();
                        continue;
                    }
                    break;
                }
            }
            // A ViewPager with any other adapter reaches this point and is treated like an
            // ordinary ViewGroup, so all its attached pages are visited.
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); ++i) {
                // Children of a view that was just scrolled are still visited, so nested scrollers
                // inside a ScrollView are reset too.
                scrollToTop(container.getChildAt(i));
            }
            break;
        }
    }

    /**
     * Integer ratio of the first visible position to the number of visible children. For example,
     * with 10 children, position 35 gives 3, so the list jumps; position 25 gives 2, so it scrolls
     * smoothly. An empty list is left alone.
     */
    private static void scrollAbsListToTop(final AbsListView absListView) {
        int count = absListView.getChildCount();
        if (count != 0) {
            // Far down the list: jump instead of a long smooth scroll
            if (absListView.getPositionForView(absListView.getChildAt(0)) / count > 2) {
                absListView.requestFocusFromTouch();
                // A zero-distance smooth scroll stops any fling already running, so the following
                // setSelection is not carried away by it.
                absListView.smoothScrollBy(0, 0);
                absListView.setSelection(0);
            } else {
                absListView.smoothScrollToPosition(0);
            }
        }
    }

    private static void scrollRecyclerToTop(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        if (count != 0) {
            // Uses the same ratio test as scrollAbsListToTop, with integer division: 8 children
            // starting at position 24 give 3, so the list jumps without animation.
            if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) / count > 2) {
                recyclerView.scrollToPosition(0);
            } else {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
                        View firstItem = ((LinearLayoutManager) layoutManager).getChildAt(0);
                        // Handles a first item that is already visible and taller than the screen,
                        // for example 2400 px on a 1920 px screen. Its top is aligned directly
                        // with offset 0 instead of using a smooth scroll.
                        if (firstItem != null && (DisplayUtils.getScreenHeight() < firstItem.getHeight())) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                            return;
                        }
                    }
                }
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }
}
