/*
 * Builds a SlidingTabStrip over a ViewPager in code, with TabPagerAdapter making one Page fragment
 * for each of two TabInfo entries. Tapping the second tab must move the pager to it, mark that tab
 * selected and leave its fragment with a created view. Page returns a bare View, so no layout
 * resources are needed.
 */
package com.obvovan.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvovan.widget.SlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    /**
     * Public and static with the default constructor, so the fragment can be created from its
     * class, as TabInfo.fragmentClass supplies it.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    static TabInfo<Page> tab(String title) {
        TabInfo<Page> info = new TabInfo<>();
        // The title string is passed as both TabView arguments.
        info.tab = new SlidingTabStrip.TabView(title, title);
        info.fragmentClass = Page.class;
        return info;
    }

    @Test
    public void tabStripTabsOpenTheirPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        SlidingTabStrip strip = new SlidingTabStrip(activity, null);
        ViewPager pager = new ViewPager(activity);
        // A generated id gives the pager a view id that fragment transactions can use as their
        // container.
        pager.setId(View.generateViewId());
        root.addView(strip);
        // Height 0 with weight 1 lets the pager take the space the strip leaves in the vertical
        // layout.
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        TabPagerAdapter adapter = new TabPagerAdapter(activity, activity.getSupportFragmentManager(), Arrays.<TabInfo>asList(tab("一"), tab("二")));
        pager.setAdapter(adapter);
        strip.setViewPager(pager);
        // Idling the main looper lets layout and pending callbacks run before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();

        strip.getTabsContainer().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("二", adapter.getPageTitle(1));
        assertTrue(strip.getTabsContainer().getChildAt(1).isSelected());
        // getFragment(1) must return the fragment the tap brought up, with its view already
        // created.
        assertNotNull(adapter.getFragment(1).getView());
    }
}
