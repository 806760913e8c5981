package com.obvovan.doutian.eventBus;

/**
 * A note was deleted: lists drop it and the folder list loads again.
 */
public class CollectRefreshEvent {
    public String noteId;

    public CollectRefreshEvent(String noteId) {
        this.noteId = noteId;
    }
}
