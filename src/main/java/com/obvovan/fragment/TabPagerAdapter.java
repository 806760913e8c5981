/*
 * Backs a ViewPager whose pages are fragments, one per TabInfo entry, and also supplies the tab
 * strip's views and titles. Pages created in instantiateItem and removed in destroyItem are queued
 * on one shared transaction that finishUpdate commits and runs at once. A destroyed page's state
 * is saved by position and handed to the next fragment built there. setPrimaryItem keeps the menu
 * and user-visible flags on for the current page only.
 */
package com.obvovan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.widget.SlidingTabStrip;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public final class TabPagerAdapter extends PagerAdapter implements SlidingTabStrip.TabView.TabProvider {
    private Context context;
    private FragmentManager fragmentManager;
    private SparseArray<Bundle> fragmentArgs;
    /**
     * Live fragments by position; an entry exists only between instantiateItem and destroyItem for
     * that position.
     */
    private SparseArray<Fragment> fragments;
    private Fragment currentFragment;
    /**
     * Opened lazily by instantiateItem or destroyItem and shared until finishUpdate uses and clears
     * it, so one batch covers a whole pager update.
     */
    private FragmentTransaction transaction;
    private List<TabInfo> tabs;
    /**
     * Saved state by position; entries are kept after destruction and overwritten only by the next
     * destroy, so the state is reused each time that position is rebuilt.
     */
    private SparseArray<Fragment.SavedState> savedStates;
    private int currentPosition;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, List<TabInfo> tabs) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.tabs = tabs;
        this.fragmentArgs = new SparseArray<>();
        this.fragments = new SparseArray<>();
        this.savedStates = new SparseArray<>();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // A fragment still held for this position is returned as is, with no transaction opened.
        if (fragment != null) {
            tabs.get(position);
        } else {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            TabInfo tabInfo = tabs.get(position);
            // Built from the tab's class name; the arguments come from fragmentArgs and are null
            // when none were stored for the position.
            fragment = Fragment.instantiate(context, tabInfo.fragmentClass.getName(), fragmentArgs.get(position));
            tabInfo = tabs.get(position);
            Fragment.SavedState savedState = savedStates.get(position);
            // restore the state saved when the page was destroyed
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
            // New pages start with menu and user visibility off; setPrimaryItem switches them on only
            // for the current page.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragments.put(position, fragment);

            // Adding under the container's id places the fragment's view inside the pager.
            transaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    public final Fragment getFragment(int index) {
        return fragments.get(index);
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final void startUpdate(ViewGroup container) {
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // State has to be saved while the fragment is still attached, before the removal queued
        // below runs.
        savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
        // Dropping the entry makes the next instantiateItem for this position build a fresh
        // fragment.
        fragments.remove(position);

        transaction.remove(fragment);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        // Acts only when the primary page changes; the previous page is hidden before the new one
        // is shown.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
            currentPosition = position;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state, at the cost of these changes being lost if that state is restored.
            transaction.commitAllowingStateLoss();
            transaction = null;
            try {
                // Running pending transactions now creates the fragments' views before the pager
                // calls isViewFromObject; an IllegalStateException from this call is only logged.
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException error) {
                ThrowableExtension.printStackTrace(error);
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are matched by the identity of the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final SlidingTabStrip.TabView getTab(int index) {
        SlidingTabStrip.TabView tabView = null;
        // Negative or out-of-range indexes give null instead of throwing.
        if (!tabs.isEmpty() && index >= 0 && index < tabs.size()) {
            tabView = tabs.get(index).tab;
        }
        return tabView;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        SlidingTabStrip.TabView t = getTab(position);
        CharSequence title = "";
        if (t != null) {
            title = t.title;
        }
        return title;
    }
}
