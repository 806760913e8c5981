package com.obvovan.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title of one tab in the app's tab strips (home, discovery and the tab pager pages): its text
 * shows the normal colour, or the selected colour while its page is selected.
 */
public class TabTitleView extends SimplePagerTitleView {

    public TabTitleView(Context context) {
        super(context);
    }
}
