/*
 * Shared merging logic for note feeds that answer with NoteListResponse, so subclasses supply only
 * fetchPage.
 */
package com.obvovan.doutian.feed;

import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.NoteListResponse;
import com.velbeno.retrofit.PageList;

import java.util.List;

public abstract class NoteListLoader extends PageList<NoteListResponse, Note> {
    @Override
    public final void addItems(NoteListResponse data, List<Note> items) {
        List<Note> notes = data.getItems();
        if (notes != null) {
            if (isFirstPage()) {
                items.clear();
            }
            int index = 0;
            for (Note note : notes) {
                // mIndex is the position within this response and restarts at zero on every page,
                // so the first note of page two also gets 0.
                note.mIndex = index++;
                if (!items.contains(note)) {
                    items.add(note);
                }
            }
        }
    }

    @Override
    public final boolean hasMore(NoteListResponse data) {
        return data.hasMore();
    }
}
