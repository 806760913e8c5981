/*
 * Batches note impressions and reports each batch as a SHOW_NOTES event that carries note_list
 * JSON, the batch's llsid and algorithm_log, and every entry of extraParams. When a note arrives
 * with an llsid that differs from a non-blank current one, the old batch is flushed first. Ten
 * pending notes also trigger a flush on the background executor. The NoteItem constructor seeds
 * llsid and algorithmLog from the first note that has them, and each flush resets both to empty,
 * all under the instance lock. Subclasses fill extraParams through ignore.
 */
package com.obvovan.doutian.stat.batch;

import android.os.Bundle;

import com.obvovan.util.SafeRunnable;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.helper.StringUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.util.AppExecutors;
import com.google.gson.annotations.SerializedName;
import com.velbeno.utility.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteBatcher implements Collector {

    /**
     * Batch-level algorithm log, captured from the first note with a non-blank value and cleared
     * on flush.
     */
    String algorithmLog;
    /**
     * Shared llsid of the pending batch; a blank value means the next note sets it.
     */
    String llsid;
    private List<NoteItem> items = new ArrayList<>();
    /**
     * 纳入一些额外的参数
     */
    protected Map<String, String> extraParams = new HashMap<>();

    /**
     * Any argument other than a Note throws ClassCastException; the position that gets stored
     * comes from the note itself.
     */
    @Override
    public final void add(Object o, int index) {
        addNote((Note) o);
    }

    private synchronized void addNote(Note note) {
        for (NoteItem item : items) {
            if (DeviceUtils.isEqual(item.noteId, note.getNoteId())) {
                return;
            }
        }
        // llsid 变了, 先把旧的刷出去
        if (StringUtils.isNotBlank(llsid) && !llsid.equals(note.mLlsid)) {
            flush(true);
        }
        items.add(new NoteItem(note));
        // Ten pending notes start an asynchronous flush.
        if (items.size() >= 10) {
            flush(true);
        }
    }

    @Override
    public final void flush() {
        flush(false);
    }

    @Override
    public void ignore(Object o) {

    }

    /**
     * A null map adds nothing; each entry is written as a string extra.
     */
    private static void putMapToBundle(Map<String, String> map, Bundle bundle) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The empty check sits inside the lock, so flushing nothing leaves llsid and algorithmLog
     * untouched; a real flush copies both for the snapshot and resets them so the next note starts
     * a new batch.
     */
    private void flush(boolean immediately) {
        List<NoteItem> snapshot = new ArrayList<>();
        final String batchLlsid;
        final String batchAlgorithmLog;
        synchronized (this) {
            snapshot.addAll(items);
            items.clear();
            if (CollectionUtils.isEmpty(snapshot)) {
                return;
            }
            batchLlsid = llsid;
            batchAlgorithmLog = algorithmLog;
            llsid = "";
            algorithmLog = "";
        }
        if (immediately) {
            AppExecutors.backgroundExecutor.submit(new SafeRunnable() {
                @Override
                public final void execute() {
                    sendNotes(snapshot, batchLlsid, batchAlgorithmLog);
                }
            });
        } else {
            sendNotes(snapshot, batchLlsid, batchAlgorithmLog);
        }
    }

    private void sendNotes(List<NoteItem> snapshot) {
        sendNotes(snapshot, llsid, algorithmLog);
        llsid = "";
        algorithmLog = "";
    }

    /**
     * extraParams is read when sending, not when flushing, so an ignore call made between a queued
     * flush and its execution shows up in that batch.
     */
    private void sendNotes(List<NoteItem> snapshot, String batchLlsid, String batchAlgorithmLog) {
        Bundle bundle = new Bundle();
        putMapToBundle(extraParams, bundle);
        bundle.putString("llsid", batchLlsid);
        bundle.putString("algorithm_log", batchAlgorithmLog);
        bundle.putString("note_list", JsonConfig.GSON.toJson(snapshot));
        KanasLogger.sendEventImmediate("SHOW_NOTES", bundle);
    }


    /**
     * Non-static so its constructor can seed the enclosing batcher's llsid and algorithmLog; it is
     * created inside addNote, which holds the batcher lock.
     */
    public final class NoteItem {

        @SerializedName("note_id")
        String noteId;

        @SerializedName("attitude")
        private int attitude;

        @SerializedName("author_id")
        public String authorId;

        @SerializedName("like_count")
        public int likeCount;

        @SerializedName("index")
        public int index;

        @SerializedName("algorithm_item_log")
        public String algorithmItemLog;


        public NoteItem(Note note) {
            noteId = note.getNoteId();
            attitude = note.getAttitude();
            authorId = note.getUserId();
            likeCount = note.getLikeCount();
            // The position comes from the note's own mIndex.
            index = note.mIndex;
            // Without extra data, the per-item algorithm log is sent as an empty string.
            if (note.mExtraData != null) {
                algorithmItemLog = note.mExtraData.alg;
            } else {
                algorithmItemLog = "";
            }
            if (StringUtils.isBlank(llsid)) {
                llsid = note.mLlsid;
            }
            if (StringUtils.isBlank(algorithmLog)) {
                algorithmLog = note.mOutAlg;
            }
        }

    }

}
