/*
 * Handles the publish button. The first click sets isDirty and proceeds, while later clicks only
 * log. It collects the note, picks an upload key, and wraps the note in a NoteUploader and
 * UploadTask. It registers the task with the UploadManager singleton, queues it, finishes the
 * activity and posts a PublishingEvent.
 */
package com.obvovan.doutian.publish;

import android.text.TextUtils;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.eventBus.PublishingEvent;
import com.obvovan.doutian.graft.DraftManager;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.upload.NoteUploader;
import com.obvovan.doutian.upload.UploadManager;
import com.obvovan.doutian.upload.UploadTask;

import org.greenrobot.eventbus.EventBus;

final class PublishButtonListener implements View.OnClickListener {
    private final PublishFragment fragment;

    @Override
    public final void onClick(View v) {
        PublishFragment fragment = this.fragment;
        KanasLogger.sendEvent("CLICK_PUBLISH_BUTTON");
        // isDirty is set before any work, and nothing in this listener clears it.
        if (!fragment.isDirty) {
            fragment.isDirty = true;  // 解决点两次的问题
            fragment.collectNote();

            UploadManager uploadManager = UploadManager.InstanceHolder.INSTANCE;
            Note note = fragment.note;
            // Throws when fragment.note is null after collecting.
            if (note == null) {
                throw new IllegalStateException(" upload request are both null");
            }
            // 没有笔记 id 时用草稿 id 作为上传任务的 key
            String noteId = note.getNoteId();
            // Example: a note with no note id and no draft id gets a generated draft id, stored on
            // the note and used as the key.
            if (TextUtils.isEmpty(noteId)) {
                noteId = note.mDraftId;
                if (TextUtils.isEmpty(noteId)) {
                    note.mDraftId = DraftManager.generateDraftId(note);
                    noteId = note.mDraftId;
                }
            }
            NoteUploader uploader = new NoteUploader(DoutianApp.getUploadService(), note);
            UploadTask task = new UploadTask(noteId, uploader);
            // The map entry under the key is written before queueing, replacing any earlier task
            // with the same key.
            uploadManager.tasks.put(noteId, task);
            uploadManager.enqueue(task);
            fragment.getActivity().finish();
            EventBus.getDefault().post(new PublishingEvent());
        }

    }

    PublishButtonListener(PublishFragment fragment) {
        this.fragment = fragment;
    }
}
