/*
 * Resets one stored series feed's local like: the flag becomes false and the list index
 * Integer.MAX_VALUE; any other argument type makes the cast throw.
 */
package com.obvovan.util;

import com.annimon.stream.function.Consumer;
import com.obvovan.model.realm.RealmSeriesFeed;

/**
 * 清除本地喜欢的标记
 */
final class ClearSeriesLikeFlagsConsumer implements Consumer {

    static final Consumer INSTANCE = new ClearSeriesLikeFlagsConsumer();

    @Override
    public void accept(Object o) {
        RealmSeriesFeed seriesFeed = (RealmSeriesFeed) o;
        seriesFeed.setLocalLike(false);
        seriesFeed.setLocalLikeListIndex(Integer.MAX_VALUE);
    }

    private ClearSeriesLikeFlagsConsumer() {
    }

}
