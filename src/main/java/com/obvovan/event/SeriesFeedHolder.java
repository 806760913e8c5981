/*
 * Carries one SeriesFeed, fixed at construction through a final field.
 */
package com.obvovan.event;

import com.obvovan.model.SeriesFeed;

public final class SeriesFeedHolder {
    public final SeriesFeed feed;

    public SeriesFeedHolder(SeriesFeed seriesFeed) {
        this.feed = seriesFeed;
    }
}
