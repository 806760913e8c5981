/*
 * Fixed-size fragment pager adapter whose pages come from a FragmentFactory and whose titles come
 * from a list shared with the caller. It records the page that ViewPager marks as primary in
 * currentFragment, and it stores each fragment it creates in fragmentCache by position.
 */
package com.obvovan.doutian.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private final int count;
    FragmentFactory fragmentFactory;
    public Fragment currentFragment;
    public Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private List<String> titles;

    private Context context;

    public TabPagerAdapter(FragmentManager fm
            , int count, List<String> list, Context context) {
        super(fm);
        // Rejects a null or empty list or a count of zero or less when the adapter is built. count
        // is not compared with the list size, so getPageTitle for a position past the list throws.
        if (list == null || list.isEmpty()) {
            throw new ExceptionInInitializerError("list can't be null or empty");
        }
        if (count <= 0) {
            throw new ExceptionInInitializerError("count value error");
        }

        this.count = count;
        titles = list;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position, and fragmentFactory must already be set. A later call for the same position
        // replaces the cached entry.
        Fragment fragment = fragmentFactory.createFragment(position);
        fragmentCache.put(position, fragment);
        return fragment;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this with the page it is showing, and the owning fragment reads
        // currentFragment on each page change.
        currentFragment = ((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public interface FragmentFactory {
        Fragment createFragment(int position);
    }


}
