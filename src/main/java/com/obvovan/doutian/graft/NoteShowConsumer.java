/*
 * Receives the result of reading a tapped draft on the main thread and opens the note editor for
 * it in the fragment's activity.
 */
package com.obvovan.doutian.graft;

import com.obvovan.doutian.model.Note;
import com.obvovan.photo.Navigator;

import io.reactivex.functions.Consumer;

final class NoteShowConsumer implements Consumer {
    NoteShowConsumer(GraftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        Note note = (Note) o;
        // Nothing opens when the result is null.
        if(note != null) {
            Navigator.openNoteEditor(this.fragment.getActivity(), note);
        }

    }

    private final GraftListFragment fragment;
}
