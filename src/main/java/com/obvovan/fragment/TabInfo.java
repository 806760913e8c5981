/*
 * Pairs one tab's strip view with the Fragment class its page is built from.
 */
package com.obvovan.fragment;

import android.support.v4.app.Fragment;

import com.obvovan.widget.SlidingTabStrip;

public final class TabInfo<T extends Fragment> {
    SlidingTabStrip.TabView tab;
    Class<T> fragmentClass;
}
