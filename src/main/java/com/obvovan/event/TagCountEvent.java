package com.obvovan.event;

/**
 * The counters of one tag, posted when the first page of its notes arrives: the users talking
 * about it, its notes, and the notes praising and complaining about it.
 */
public final class TagCountEvent {
    public final int talkingNum;
    public final int noteNum;
    public final int zanmeiNum;
    public final int tucaoNum;
    public final String tagId;
    public final String llsid;
    public final String alg;
    /**
     * The sort type of the list that loaded the page.
     */
    public final String tagType;
    /**
     * The tag's page has no view or follow counters yet; these stay 0.
     */
    public int viewNum;
    public int followNum;

    public TagCountEvent(int talkingNum, int noteNum, int zanmeiNum, int tucaoNum, String tagId,
            String llsid, String alg, String tagType) {
        this.talkingNum = talkingNum;
        this.noteNum = noteNum;
        this.zanmeiNum = zanmeiNum;
        this.tucaoNum = tucaoNum;
        this.tagId = tagId;
        this.llsid = llsid;
        this.alg = alg;
        this.tagType = tagType;
    }
}
