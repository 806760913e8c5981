/*
 * Loads the hot note feed for one channel page by page, five notes per request, on top of
 * PageList. fetchPage sends the previous page's cursor after the first page, addItems stamps each
 * returned note with the response's llsid and algorithm value before merging it into the shared
 * item list, and hasMore defers to the response.
 */
package com.obvovan.doutian.feed;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.NoteListResponse;
import com.velbeno.retrofit.PageList;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.List;

public final class HotNoteLoader extends PageList<NoteListResponse, Note> {
    String channel;

    public HotNoteLoader(String channel) {
        this.channel = channel;
    }

    @Override
    public final Observable<NoteListResponse> fetchPage() {
        // A null cursor requests the start of the feed; later pages continue from the cursor of
        // latestPage.
        String cursor = null;
        if (!isFirstPage() && latestPage != null) {
            cursor = latestPage.getCursor();
        }
        return DoutianApp.getApiService().getHotNoteList(channel, cursor, 5)
                .map(new ResponseMapper<>());
    }

    @Override
    public final void addItems(NoteListResponse data, List<Note> items) {
        NoteListResponse response = data;
        List<Note> noteList = response.getItems();
        // An empty or missing page leaves the list untouched, even on the first page, so old notes
        // stay visible.
        if (!CollectionUtils.isEmpty(noteList)) {
            if (isFirstPage()) {
                items.clear();
            }
            for (Note note : noteList) {
                note.mLlsid = response.mLlsid;
                if (response.mExtraData != null) {
                    note.mOutAlg = response.mExtraData.alg;
                }
                // contains relies on Note equality, so a note already listed is not added a second
                // time.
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
