package com.obvovan.doutian.collect;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.feed.NoteListLoader;
import com.obvovan.doutian.presenter.NoteListPresenter;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.NoteListResponse;

import io.reactivex.l;

/**
 * Loads the notes of one collection for one user, 10 per request.
 */
public final class CollectNoteDataSource extends NoteListPresenter {
    /**
     * The "" defaults are replaced by the constructor arguments, which may be null.
     */
    String collectId = "";
    String userId = "";

    public CollectNoteDataSource(String collectId, String userId) {
        this.collectId = collectId;
        this.userId = userId;
    }

    @Override
    public final com.velbeno.retrofit.c_2<?, Note> createLoader() {
        return new NoteListLoader() {
            @Override
            public final l<NoteListResponse> a() {
                // The cursor is null when d() is true or f is null. Otherwise the request
                // continues from f's cursor.
                l<NoteListResponse> collectNoteList = DoutianApp.getApiService().getCollectNoteList(CollectNoteDataSource.this.userId, CollectNoteDataSource.this.collectId, d() || f == null ? null : ((NoteListResponse) f).getCursor(), 10).map(new com.velbeno.retrofit.a.c_2<>());
                return collectNoteList;
            }
        };
    }
}
