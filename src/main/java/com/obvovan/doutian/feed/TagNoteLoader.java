/*
 * Pages through the notes of one tag, ten per request, in the order chosen by sortType. After the
 * first page it sends the previous page's cursor. On the first page addItems also posts the tag's
 * counters over EventBus and empties the item list. Every page then appends its notes, numbered
 * from zero within the page and skipping ones already listed.
 */
package com.obvovan.doutian.feed;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.response.TagNoteListResponse;
import com.obvovan.event.TagCountEvent;
import com.velbeno.retrofit.PageList;
import com.velbeno.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class TagNoteLoader extends PageList<TagNoteListResponse, Note> {
    private String tagId;
    private int sortType;

    public TagNoteLoader(String tagId, int sortType) {
        this.tagId = tagId;
        this.sortType = sortType;
    }

    @Override
    public final Observable<TagNoteListResponse> fetchPage() {
        String cursor = null;
        if (!isFirstPage() && latestPage != null) {
            cursor = ((TagNoteListResponse) latestPage).getCursor();
        }
        return DoutianApp.getApiService().getTagNotelist(tagId, cursor, 10, sortType)
                .map(new ResponseMapper<>());
    }

    @Override
    public final void addItems(TagNoteListResponse data, List<Note> items) {
        TagNoteListResponse response = data;
        if (isFirstPage()) {
            // Without extra data the event carries an empty algorithm string rather than null.
            String alg = "";
            if (response.mExtraData != null) {
                alg = response.mExtraData.alg;
            }
            // The first page carries the tag's counters, published to other screens.
            EventBus.getDefault().post(new TagCountEvent(response.mUserCount, response.mNoteCount, response.mAdmireCount,
                    response.mComplainCount, tagId, response.mLlsid, alg, sortType + ""));
            // Clearing happens even when the first response holds no notes, unlike HotNoteLoader,
            // which keeps old items when a page is empty.
            items.clear();
        }
        List<Note> notes = response.getItems();
        if (notes != null) {
            int index = 0;
            for (Note note : notes) {
                note.mIndex = index++;
                if (!items.contains(note)) {
                    items.add(note);
                }
            }
        }
    }

    @Override
    public final boolean hasMore(TagNoteListResponse data) {
        return data.hasMore();
    }
}
