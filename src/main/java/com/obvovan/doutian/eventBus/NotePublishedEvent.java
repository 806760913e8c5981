package com.obvovan.doutian.eventBus;

import com.obvovan.doutian.model.Note;

/**
 * A note has been uploaded and published.
 */
public class NotePublishedEvent {
    public Note note;

    public NotePublishedEvent(Note note) {
        this.note = note;
    }
}
