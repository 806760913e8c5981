/*
 * Gson fills a page of notes together with the llsid and extraData fields the server sends beside
 * it. The cursor and the notes are read through getters, and hasMore leaves the end-of-list rule
 * to ApiTools.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.ExtraData;
import com.obvovan.doutian.model.Note;
import com.obvovan.retrofit.tools.ApiTools;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notes. pcursor is the paging cursor; "no_more" or an empty one ends the list.
 */
public class NoteListResponse implements Serializable {
    private static final long serialVersionUID = -6052713397386524377L;

    @SerializedName(value = "pcursor")
    private String mCursor;

    @SerializedName(value = "noteList")
    private List<Note> mNotes;

    @SerializedName(value = "llsid")
    public String mLlsid;

    @SerializedName(value = "extraData")
    public ExtraData mExtraData;

    public String getCursor() {
        return mCursor;
    }

    public List<Note> getItems() {
        return mNotes;
    }

    /**
     * The decision rests wholly on the cursor, not on how many notes came back, so a short or
     * empty page can still report more.
     */
    public boolean hasMore() {
        return ApiTools.hasMore(mCursor);
    }
}
