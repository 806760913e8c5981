package com.obvovan.doutian.eventBus;

import com.obvovan.doutian.model.CollectInfo;

/**
 * Asks for the note on screen to be collected into a folder; needCreate means the folder is new
 * and has to be created first.
 */
public class CollectEvent {
    public CollectInfo collectInfo;
    public boolean needCreate;

    public CollectEvent(CollectInfo collectInfo, boolean needCreate) {
        this.collectInfo = collectInfo;
        this.needCreate = needCreate;
    }
}
