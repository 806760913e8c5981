/*
 * Wraps the Kanas logging client in static helpers that build and submit events. The two task
 * helpers send an action with or without a params bundle, and the two element helpers send an
 * action with params, marked realtime or not. logNoteDetail flattens a note's counters into string
 * extras and sends them through the non-realtime element path.
 */
package com.obvovan.doutian.stats;

import android.os.Bundle;

import com.obvovan.doutian.model.Note;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Task;

public final class KanasLogger {

    /**
     * Sends a task with no params; the operation type and the type are both fixed to 1.
     */
    public static void sendEvent(String eventStr) {
        Kanas.get().addTaskEvent(new Task.TaskBuilder()
                .setOperationType(1)
                .setAction(eventStr)
                .setType(1)
                .build());
    }


    public static void sendEventWithParams(String eventStr, Bundle bundle) {
        Kanas.get().addTaskEvent(new Task.TaskBuilder()
                .setOperationType(1)
                .setAction(eventStr)
                .setParams(bundle)
                .setType(1)
                .build());
    }

    /**
     * Same as sendEventImmediate, except the element is not marked realtime.
     */
    public static void sendEventDeferred(String eventStr, Bundle bundle) {
        Kanas.get().addElementEvent(new Element.ElementBuilder()
                .setRealtime(false)
                .setAction(eventStr)
                .setParams(bundle)
                .build());
    }

    /**
     * Every batcher uses this to send its batch as a realtime element.
     */
    public static void sendEventImmediate(String eventStr, Bundle bundle) {
        Kanas.get().addElementEvent(new Element.ElementBuilder()
                .setRealtime(true)
                .setAction(eventStr)
                .setParams(bundle)
                .build());
    }

    /**
     * Numeric counts are concatenated into strings because the bundle is filled with string extras
     * only.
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
