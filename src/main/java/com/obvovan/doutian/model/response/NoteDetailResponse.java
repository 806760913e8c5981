/*
 * Holds a single note, read by Gson from the answer's "note" key into mNote.
 */
package com.obvovan.doutian.model.response;

import com.obvovan.doutian.model.Note;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoteDetailResponse implements Serializable {
    private static final long serialVersionUID = 4403384766447193186L;

    @SerializedName(value = "note")
    public Note mNote;
}
