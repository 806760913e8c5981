/*
 * Feeds a note list screen with notes from followed users, ten per request, through an anonymous
 * NoteListLoader whose fetchPage continues from the last page's cursor.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.NoteListResponse;
import com.obvovan.doutian.feed.NoteListLoader;
import com.velbeno.retrofit.PageList;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

public final class FollowNotePresenter extends NoteListPresenter {
    public FollowNotePresenter() {
        // autoRefresh lets NoteListPresenter.onNoteChanged reload this feed when a changed note is
        // missing from the list and the event asks for a refresh.
        this.autoRefresh = true;
    }

    @Override
    public final PageList<?, Note> createLoader() {
        return new NoteListLoader() {
            @Override
            public final Observable<NoteListResponse> fetchPage() {
                String cursor = null;
                if (!isFirstPage() && latestPage != null) {
                    cursor = ((NoteListResponse) latestPage).getCursor();
                }
                return DoutianApp.getApiService().getFollowNoteList(cursor, 10)
                        .map(new ResponseMapper<>());
            }
        };
    }
}
