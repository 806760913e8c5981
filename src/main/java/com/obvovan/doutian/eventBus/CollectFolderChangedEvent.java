package com.obvovan.doutian.eventBus;

import com.obvovan.doutian.model.CollectInfo;

/**
 * A folder has changed: with needRefresh the folder list loads again, otherwise the folder is
 * updated in place.
 */
public class CollectFolderChangedEvent {
    public CollectInfo collectInfo;
    public boolean needRefresh;

    public CollectFolderChangedEvent(CollectInfo collectInfo, boolean needRefresh) {
        this.collectInfo = collectInfo;
        this.needRefresh = needRefresh;
    }
}
