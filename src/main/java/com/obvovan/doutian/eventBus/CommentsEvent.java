package com.obvovan.doutian.eventBus;

import com.obvovan.doutian.model.Note;

/**
 * A comment was posted on a note from the screen whose hash code is sourceHash.
 */
public class CommentsEvent {
    public enum Operation {
        ADD, ADD_SUB
    }

    public int sourceHash;
    public Note note;
    public Operation operation;

    public CommentsEvent(int sourceHash, Note note, Operation operation) {
        this.sourceHash = sourceHash;
        this.note = note;
        this.operation = operation;
    }
}
