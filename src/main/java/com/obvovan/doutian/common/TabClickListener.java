/*
 * Click handler for one tab that jumps the owner's pager to a fixed position without animation and
 * reports the switch to the optional tab listener.
 */
package com.obvovan.doutian.common;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private final BaseTabPagerFragment owner;
    private final int position;

    @Override
    public final void onClick(View view) {
        BaseTabPagerFragment owner = this.owner;
        int position = this.position;
        // Read before the switch, so tapping tab 2 while on tab 0 reports (0, 2), and tapping the
        // current tab reports equal indexes.
        int oldIndex = owner.viewpager.getCurrentItem();
        owner.viewpager.setCurrentItem(position, false);
        if (owner.tabClickListener != null) {
            owner.tabClickListener.onTabSwitched(oldIndex, position);
        }
    }


    TabClickListener(BaseTabPagerFragment owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }
}
