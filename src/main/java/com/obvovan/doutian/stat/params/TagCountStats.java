package com.obvovan.doutian.stat.params;

/**
 * Read by NoteCountStat.ignore: the tag's counters and the tab type go with every SHOW_NOTES batch.
 */
public final class TagCountStats {

    public String tagId;

    public int talkingNum;

    public int tucaoNum;

    public int zanmeiNum;

    public int noteNum;

    public int viewNum;

    public int followNum;

    public String tagType;

}
