/*
 * A Serializable record of one draft, read and written by Gson under the JSON names held in the
 * nested Key constants.
 */
package com.obvovan.doutian.graft;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GraftInfo implements Serializable{
    /**
     * The list's delete action passes this id to DraftManager.removeDraft.
     */
    @SerializedName(Key.GRAFT_ID)
    public String mId;

    /**
     * Passed to DeviceUtils.formatTime to make a row's time text.
     */
    @SerializedName(Key.GRAFT_TIME)
    public long mTime;

    /**
     * Holds either a local file path or an http URL, and the list tries the file first.
     */
    @SerializedName(Key.GRAFT_COVER)
    public String mCover;

    @SerializedName(Key.GRAFT_TITLE)
    public String mTitle;

    @SerializedName(Key.GRAFT_FILE)
    public String mFile;

    public static class Key {
        public static final String GRAFT_ID = "graft_id";
        public static final String GRAFT_TIME = "graft_time";
        public static final String GRAFT_COVER = "graft_cover";
        public static final String GRAFT_TITLE = "graft_title";
        public static final String GRAFT_FILE = "graft_file";

    }

}
