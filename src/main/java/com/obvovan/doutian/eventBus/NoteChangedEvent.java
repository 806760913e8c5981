package com.obvovan.doutian.eventBus;

import com.obvovan.doutian.model.Note;

/**
 * With a note, copies of that note take its new state. Without one (a note was published, the user
 * logged out), lists that follow the user reload.
 */
public class NoteChangedEvent {
    public Note note;
    public boolean needRefresh;

    public NoteChangedEvent() {
        this.needRefresh = true;
    }

    public NoteChangedEvent(Note note) {
        this.note = note;
    }
}
