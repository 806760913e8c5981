package com.obvovan.doutian.stats;

import android.os.Bundle;

import com.obvovan.doutian.model.Note;
import com.kwai.kanas.interfaces.e;

public final class KanasLogger {

    /**
     * sendEventWithParams differs from this only by attaching the bundle.
     */
    public static void sendEvent(String eventStr) {
        com.kwai.kanas.a_2.a_3.a.a(new e.a_2()
                .c(1)
                .a(eventStr)
                .a(1)
                .a());
    }


    public static void sendEventWithParams(String eventStr, Bundle bundle) {
        com.kwai.kanas.a_2.a_3.a.a(new e.a_2()
                .c(1)
                .a(eventStr)
                .a(bundle)
                .a(1)
                .a());
    }

    /**
     * Same as sendEventImmediate, except the builder gets false instead of true.
     */
    public static void sendEventDeferred(String eventStr, Bundle bundle) {
        com.kwai.kanas.a_2.a_3.a.a(new com.kwai.kanas.interfaces.a_2.a_3()
                .a(false)
                .a(eventStr)
                .a(bundle)
                .a());
    }

    public static void sendEventImmediate(String eventStr, Bundle bundle) {
        com.kwai.kanas.a_2.a_3.a.a(new com.kwai.kanas.interfaces.a_2.a_3()
                .a(true)
                .a(eventStr)
                .a(bundle)
                .a());
    }

    /**
     * note must not be null. Counts are sent as decimal strings, e.g. a like count of 12 becomes
     * "12".
     */
    public static void logNoteDetail(Note note) {
        Bundle bundle = new Bundle();
        bundle.putString("comment_num", note.getComment() + "");
        bundle.putString("note_id", note.getNoteId());
        bundle.putString("like_num", note.getLikeCount() + "");
        bundle.putString("collect_num", note.getCollectCount() + "");
        bundle.putString("author_id", note.getUserId());
        bundle.putString("dislike_num", note.getDislikeCount() + "");
        bundle.putString("attitude", note.getAttitude() + "");
        sendEventDeferred("SHOW_NOTE_INFO", bundle);
    }
}
