/*
 * Note batcher that attaches the tag counts of the last TagCountStats given to ignore to every
 * reported note batch, with each value converted to text.
 */
package com.obvovan.doutian.stat.batch;

import com.obvovan.doutian.stat.params.TagCountStats;

import java.util.HashMap;

public final class NoteCountStat extends NoteBatcher {

    private TagCountStats countParam;

    @Override
    public final void ignore(Object o) {
        if (o instanceof TagCountStats) {
            countParam = (TagCountStats) o;
        }
        if (countParam != null) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            // Numbers are turned into strings by concatenation because extraParams holds only
            // strings; tab_type is copied as it is.
            extraParams.put("talking_num", "" + countParam.talkingNum);
            extraParams.put("tucao_num", "" + countParam.tucaoNum);
            extraParams.put("zanmei_num", "" + countParam.zanmeiNum);
            extraParams.put("tag_id", "" + countParam.tagId);
            extraParams.put("note_num", countParam.noteNum + "");
            extraParams.put("tab_type", countParam.tagType);
        }
    }
}
