package com.obvovan.doutian.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a tag's notes with the tag's counters: authors, notes, praising and complaining
 * notes.
 */
public class TagNoteListResponse extends NoteListResponse {
    private static final long serialVersionUID = 5326671985021399064L;

    @SerializedName(value = "userCount")
    public int mUserCount;

    @SerializedName(value = "noteCount")
    public int mNoteCount;

    @SerializedName(value = "admireCount")
    public int mAdmireCount;

    @SerializedName(value = "complainCount")
    public int mComplainCount;
}
