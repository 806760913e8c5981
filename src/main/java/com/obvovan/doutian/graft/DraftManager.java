/*
 * Holds the in-memory list of draft summaries for the current user, tells registered listeners
 * when it changes, and mirrors it to a JSON index file. On construction it starts DraftLoadTask on
 * an executor and keeps its Future; code that changes the list waits on that Future first, so a
 * pending load cannot overwrite the change. Each draft's full note lives in its own file under the
 * app directory, named by draft id, while the index holds only GraftInfo summaries. Drafts are
 * removed directly or when a published-note event arrives on the event bus.
 */
package com.obvovan.doutian.graft;

import com.obvovan.DoutianApp;
import com.obvovan.json.JsonConfig;
import com.obvovan.doutian.eventBus.NotePublishedEvent;
import com.obvovan.doutian.helper.CollectionUtils;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.record.executor.AsyncExecutor;
import com.obvovan.util.AppExecutors;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.utility.async.BackgroundTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DraftManager {
    /**
     * Save and remove assign a fresh list here instead of changing the current one; starts empty
     * so readers see an empty list until the load finishes or if it fails.
     */
    List<GraftInfo> drafts = new ArrayList();
    /**
     * A HashSet, so a listener added twice is called once per change.
     */
    Set<DraftListener> listeners = new HashSet();
    /**
     * Field initializers run in source order, so drafts and listeners already exist when the load
     * task is submitted.
     */
    Future loadTask = AppExecutors.EXECUTOR.submit(new DraftLoadTask(this));

    /**
     * The instance is created on first access to this holder, which registers the manager on the
     * event bus and starts the load.
     */
    public static final class SingletonHolder {
        private static final DraftManager INSTANCE = new DraftManager();

        public static DraftManager getInstance() {
            return INSTANCE;
        }
    }

    public interface DraftListener {
        void onDraftsChanged(List<GraftInfo> list);
    }

    /**
     * Registration lets onPublished receive NotePublishedEvent.
     */
    private DraftManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * A fixed prefix plus the current user's id gives each user a separate index file;
     * DoutianApp.currentUser must be set.
     */
    static String buildCacheFileName() {
        return "DOUTIAN_draft_9911" + DoutianApp.currentUser.getUserId();
    }

    /**
     * Uses the note's own id when present; otherwise builds one from the clock, such as "draft_"
     * followed by the current milliseconds.
     */
    public static String generateDraftId(Note photo) {
        String draftId = photo.getNoteId();
        if (DeviceUtils.isEmpty(draftId)) {
            draftId = "draft_" + System.currentTimeMillis();
        }
        return draftId;
    }

    /**
     * Deletes the draft's note file, waits for the load, drops every entry with the given id,
     * notifies listeners only if something was dropped, then rewrites or deletes the index file,
     * all on a background task.
     */
    public final void removeDraft(final String draftId) {
        AsyncExecutor.execute(new BackgroundTask() {
            @Override
            public final void doTask() {
                try {
                    File file = DraftManager.draftFile(draftId);
                    if (file.exists()) {
                        file.delete();
                    }
                    // Waiting here means the removal applies to the loaded list.
                    DraftManager.this.loadTask.get();
                    DraftManager draftManager = DraftManager.this;
                    String removedId = draftId;
                    if (draftManager.drafts != null) {
                        boolean remove = false;
                        // Work on a copy so the list already handed to readers is never changed.
                        ArrayList<GraftInfo> updated = new ArrayList(draftManager.drafts);
                        Iterator<GraftInfo> it = updated.iterator();
                        while (it.hasNext()) {
                            // Every entry with a matching id is removed, not just the first.
                            if (DeviceUtils.equals(it.next().mId, removedId)) {
                                it.remove();
                                remove = true;
                            }
                        }
                        if (remove) {
                            draftManager.drafts = updated;
                            // Iterating a copy lets listeners add or remove themselves during the
                            // callback without a ConcurrentModificationException.
                            ArrayList<DraftListener> copy = new ArrayList(draftManager.listeners);
                            for (DraftListener draftListener : copy) {
                                // Listeners are called on the background thread that runs this
                                // task.
                                draftListener.onDraftsChanged(draftManager.drafts);
                            }
                        }
                    }

                    // Persist the draft index, or delete it when no drafts remain.
                    try {
                        File draftListFile = new File(DoutianApp.videoContextDir, DraftManager.buildCacheFileName());
                        // The index is rewritten even when no entry matched.
                        if (!CollectionUtils.isEmpty(DraftManager.this.drafts)) {
                            FileUtils.writeStringToFile(draftListFile, JsonConfig.GSON.toJson(DraftManager.this.drafts));
                        } else if (draftListFile.exists()) {
                            draftListFile.delete();
                        }
                    } catch (IOException e2) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * A draft's note file is the draft id directly under the app directory.
     */
    public static File draftFile(String draftId) {
        return new File(DoutianApp.appDir, draftId);
    }

    /**
     * Reads the full note from the path stored in the summary; returns null when the file is
     * missing, reading fails or the JSON yields null.
     */
    public final Note readDraft(GraftInfo draftInfo) {
        File draftFile = new File(draftInfo.mFile);
        try {
            if (draftFile.exists()) {
                Note photo = (Note) JsonConfig.GSON.fromJson(FileUtils.readFileToString(draftFile), new com.google.gson.reflect.TypeToken<Note>() {
                }.getType());
                if (photo == null) {
                    return photo;
                }
                DeviceUtils.equals(photo.mDraftId, draftInfo.mId);
                return photo;
            }
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Runs on the main thread; removeDraft moves the file work to a background task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPublished(NotePublishedEvent event) {
        Note photo = event.note;
        if (photo != null && !DeviceUtils.isEmpty(photo.mDraftId)) {
            removeDraft(photo.mDraftId);
        }
    }
}
