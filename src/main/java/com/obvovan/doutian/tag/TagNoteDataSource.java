/*
 * Note-list presenter whose loader is a TagNoteLoader for the tag id and type given at
 * construction. TagNoteListFragment.fetchData creates it.
 */
package com.obvovan.doutian.tag;

import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.presenter.NoteListPresenter;
import com.obvovan.doutian.feed.TagNoteLoader;
import com.velbeno.retrofit.PageList;

public final class TagNoteDataSource extends NoteListPresenter {
    private String tagId;
    private int tagType;

    public TagNoteDataSource(String str, int i) {
        this.tagId = str;
        this.tagType = i;
    }

    @Override
    public PageList<?, Note> createLoader() {
        return new TagNoteLoader(this.tagId, this.tagType);
    }
}
