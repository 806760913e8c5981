/*
 * Saves one note as a draft on a background thread. It writes the note as JSON to a file named by
 * its draft id, then updates the manager's index: any entry with the same id is replaced by a
 * fresh summary at the front, listeners are notified and the index file is rewritten. It waits on
 * the manager's load Future before touching the list so that a pending load cannot overwrite the
 * update. The note's mDraftId must already be set, for example through
 * DraftManager.generateDraftId.
 */
package com.obvovan.doutian.graft;

import com.obvovan.DoutianApp;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.Note;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.utility.async.BackgroundTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class DraftSaveTask extends BackgroundTask {
    final DraftManager manager;
    final Note sourceNote;

    public DraftSaveTask(DraftManager draftManager, Note draft) {
        this.manager = draftManager;
        this.sourceNote = draft;
    }

    @Override
    public final void doTask() {
        // The note file path comes from the draft id, so saving again with the same id overwrites
        // it.
        File localFile = DraftManager.draftFile(sourceNote.mDraftId);
        try {
            if (sourceNote != null) {
                // The note file is written before the index is touched; if this write throws, the
                // index update is skipped.
                FileUtils.writeStringToFile(localFile, JsonConfig.GSON.toJson(sourceNote));
                DraftManager draftManager = this.manager;
                // Blocks until the initial load has finished so the update applies to the loaded
                // list.
                draftManager.loadTask.get();
                Note draft = sourceNote;
                String absolutePath = localFile.getAbsolutePath();
                // Work on a copy so the list already handed to readers is never changed.
                ArrayList<GraftInfo> updated = draftManager.drafts == null ? new ArrayList() : new ArrayList(draftManager.drafts);
                Iterator<GraftInfo> it = updated.iterator();
                while (it.hasNext()) {
                    // Drops the older summary for this draft so a resave leaves one entry.
                    if (DeviceUtils.equals(it.next().mId, draft.mDraftId)) {
                        it.remove();
                    }
                }
                GraftInfo info = new GraftInfo();
                info.mCover = draft.mCoverUrl;
                // Fall back to the first image when the note has no cover
                if (DeviceUtils.isEmpty(info.mCover) && !CollectionUtils.isEmpty(draft.getNoteImages())) {
                    if (DeviceUtils.isEmpty(draft.getNoteImages().get(0).mImageUrl)) {
                        info.mCover = draft.getNoteImages().get(0).mOriginImageUrl;
                    } else {
                        info.mCover = draft.getNoteImages().get(0).mImageUrl;
                    }
                }
                info.mId = draft.mDraftId;
                info.mFile = absolutePath;
                info.mTitle = draft.getTitle();
                // The summary time is the moment of this save, not of the note's creation.
                info.mTime = System.currentTimeMillis();
                // Inserting at index 0 keeps the most recently saved draft first; a resaved draft
                // moves to the front.
                updated.add(0, info);
                draftManager.drafts = updated;
                ArrayList<DraftManager.DraftListener> copy = new ArrayList(draftManager.listeners);
                for (DraftManager.DraftListener draftListener : copy) {
                    // Listeners are called on the background thread running this task.
                    draftListener.onDraftsChanged(draftManager.drafts);
                }
                // Persist the draft index, or delete it when no drafts remain.
                try {
                    File draftListFile = new File(DoutianApp.videoContextDir, DraftManager.buildCacheFileName());
                    if (!CollectionUtils.isEmpty(this.manager.drafts)) {
                        FileUtils.writeStringToFile(draftListFile, JsonConfig.GSON.toJson(this.manager.drafts));
                    } else if (draftListFile.exists()) {
                        draftListFile.delete();
                    }
                } catch (IOException e2) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                }
            }
        } catch (IOException | InterruptedException | java.util.concurrent.ExecutionException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
