/*
 * Supplies NoteListPresenter with a loader that pages through the notes of one collection for one
 * user. Each fetchPage call requests ten notes from getCollectNoteList and maps the response
 * through ResponseMapper.
 */
package com.obvovan.doutian.collect;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.feed.NoteListLoader;
import com.obvovan.doutian.presenter.NoteListPresenter;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.NoteListResponse;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

public final class CollectNoteDataSource extends NoteListPresenter {
    /**
     * Both ids start as empty strings, but the constructor replaces them with whatever it is
     * given, null included.
     */
    String collectId = "";
    String userId = "";

    public CollectNoteDataSource(String collectId, String userId) {
        this.collectId = collectId;
        this.userId = userId;
    }

    @Override
    public final com.velbeno.retrofit.PageList<?, Note> createLoader() {
        // Each createLoader call builds a new loader, which reads the outer ids whenever it
        // fetches a page.
        return new NoteListLoader() {
            @Override
            public final Observable<NoteListResponse> fetchPage() {
                // The cursor is null when isFirstPage() is true or latestPage is null. Otherwise
                // the request continues from latestPage's cursor.
                return DoutianApp.getApiService().getCollectNoteList(CollectNoteDataSource.this.userId, CollectNoteDataSource.this.collectId, isFirstPage() || latestPage == null ? null : ((NoteListResponse) latestPage).getCursor(), 10).map(new ResponseMapper<>());
            }
        };
    }
}
