/*
 * Binds a note list screen to the hot feed of one channel; each createLoader call returns a new
 * HotNoteLoader for the stored channel.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.feed.HotNoteLoader;
import com.velbeno.retrofit.PageList;

public final class HotNotePresenter extends NoteListPresenter {
    String channel;

    public HotNotePresenter(String channel) {
        this.channel = channel;
    }

    @Override
    public final PageList<?, Note> createLoader() {
        return new HotNoteLoader(this.channel);
    }
}
