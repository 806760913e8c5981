/*
 * Handles a tap on a channel tab: switches the discovery pager to the tapped position without
 * animation, sends the channel's tag as an event when it has one, and logs a CHANNEL_CLICK event
 * with the source and target positions and category ids.
 */
package com.obvovan.doutian;

import android.os.Bundle;
import android.view.View;

import com.obvovan.doutian.stats.KanasLogger;
import com.velbeno.utility.DeviceUtils;

import java.util.List;

final class ChannelClickListener implements View.OnClickListener {

    private final DiscoveryFragment.DiscoveryPagerAdapter owner;
    private final int position;
    private final List channels;

    @Override
    public final void onClick(View view) {
        DiscoveryFragment.DiscoveryPagerAdapter owner = this.owner;
        int position = this.position;
        List channels = this.channels;
        // Read before setCurrentItem so it still holds the page being left; tapping position 2
        // while on page 0 logs from_channel_index "0" and to_channel_index "2".
        int lastOne = owner.fragment.mViewpager.getCurrentItem();
        owner.fragment.mViewpager.setCurrentItem(position, false);
        if (!DeviceUtils.isEmpty(((CategoryPresenter.CategoryItem) channels.get(position)).tag)) {
            KanasLogger.sendEvent(((CategoryPresenter.CategoryItem) channels.get(position)).tag);
        }

        Bundle bundle = new Bundle();
        bundle.putString("from_channel_index", String.valueOf(lastOne));
        bundle.putString("to_channel_index", String.valueOf(position));
        // lastOne is used as an index into channels, so the pager pages and the list must share
        // the same order and length.
        bundle.putString("from_channel_id", ((CategoryPresenter.CategoryItem) channels.get(lastOne)).info.mId);

        bundle.putString("to_channel_id", ((CategoryPresenter.CategoryItem) channels.get(position)).info.mId);
        KanasLogger.sendEventWithParams("CHANNEL_CLICK", bundle);
    }

    ChannelClickListener(DiscoveryFragment.DiscoveryPagerAdapter owner, int position, List channels) {
        this.owner = owner;
        this.position = position;
        this.channels = channels;
    }
}
