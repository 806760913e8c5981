/*
 * Notes screen contract with one call per display state: loading, empty, error, hidden, or a list.
 */
package com.obvovan.mvp.view;

import com.obvovan.doutian.model.Note;

import java.util.List;

public interface NotesView extends BaseView{
    void showNotesLoading();
    void showNotesEmpty();
    void showNotesError();
    void hideNotes();
    void showNotes(List<Note> notes);
}
