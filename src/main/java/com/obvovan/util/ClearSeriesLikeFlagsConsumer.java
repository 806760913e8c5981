package com.obvovan.util;

import com.a.a.a.c_2;
import com.obvovan.model.realm.RealmSeriesFeed;

/**
 * 清除本地喜欢的标记
 */
final class ClearSeriesLikeFlagsConsumer implements c_2 {

    static final c_2 INSTANCE = new ClearSeriesLikeFlagsConsumer();

    /**
     * Applied to each flagged RealmSeriesFeed. Any other argument type makes the cast throw.
     * Integer.MAX_VALUE is written as the reset value.
     */
    @Override
    public void accept(Object o) {
        RealmSeriesFeed seriesFeed = (RealmSeriesFeed) o;
        seriesFeed.e(false);
        seriesFeed.i(Integer.MAX_VALUE);
    }

    private ClearSeriesLikeFlagsConsumer() {
    }

}
