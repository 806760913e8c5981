/*
 * Click handler for a note item. If the adapter has a listener, it first reports the photo click
 * to it. It then always opens the note detail screen, using the context given at construction.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.view.View;

import com.obvovan.doutian.model.Note;
import com.obvovan.photo.Navigator;

final class NoteItemClickListener implements View.OnClickListener {
    private final NoteListAdapter.ItemViewHolder holder;
    private final Context context;
    private final Note note;

    NoteItemClickListener(NoteListAdapter.ItemViewHolder holder, Note note, Context context) {
        this.holder = holder;
        this.note = note;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onPhotoClick(this.note);
        }
        Navigator.openNoteDetail(this.context, this.note);
    }
}
