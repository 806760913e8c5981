/*
 * Loads a user's notes ten at a time through a NoteListLoader that calls getUserNoteList with the
 * stored userId and the previous page's cursor. When the id belongs to the current account,
 * autoRefresh is switched on.
 */
package com.obvovan.doutian.presenter;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.NoteListResponse;
import com.obvovan.doutian.feed.NoteListLoader;
import com.velbeno.retrofit.PageList;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.utility.DeviceUtils;

public final class UserNotePresenter extends NoteListPresenter {
    /**
     * Empty until setUserId runs; the constructor always calls it, so every instance has an id.
     */
    String userId = "";

    @Override
    public final PageList<?, Note> createLoader() {
        return new NoteListLoader() {
            @Override
            public final io.reactivex.Observable<NoteListResponse> fetchPage() {
                // The previous response's cursor is sent only after the first page and when a
                // response exists. Otherwise null is sent, which asks for the first page.
                return DoutianApp.getApiService()
                        .getUserNoteList(UserNotePresenter.this.userId, !isFirstPage() && latestPage != null ? ((NoteListResponse) latestPage).getCursor() : null, 10)
                        .map(new ResponseMapper<>());
            }
        };
    }

    public final void setUserId(String userId) {
        this.userId = userId;
        // The current user's numeric id is made a string by concatenation, so 42 becomes "42" and
        // can be compared with userId. autoRefresh is only ever set to true here, never cleared.
        if (DeviceUtils.equals(userId, "" + DoutianApp.currentUser.getUserId())) {
            this.autoRefresh = true;
        }
    }

    public UserNotePresenter(String userId) {
        if (DeviceUtils.equals(userId, "" + DoutianApp.currentUser.getUserId())) {
            this.autoRefresh = true;
        }
        // Stores the id and repeats the current-user check made above.
        setUserId(userId);
    }
}
