package com.obvovan.doutian.eventBus;

/**
 * A note's status changed on the server; status is the value the request sent.
 */
public class NoteLikeEvent {
    public String noteId;
    public int status;

    public NoteLikeEvent(String noteId, int status) {
        this.noteId = noteId;
        this.status = status;
    }
}
