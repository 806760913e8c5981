/*
 * Loads the current user's draft index from a JSON file in the video context directory on a
 * background thread, drops entries whose id is empty, and stores the result in the manager's
 * drafts field. DraftManager submits this task when it is constructed and keeps its Future, which
 * saves and removals wait on before they change the list.
 */
package com.obvovan.doutian.graft;

import com.obvovan.DoutianApp;
import com.obvovan.json.JsonConfig;
import com.velbeno.utility.DeviceUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runnable handed to the executor by DraftManager; it holds the manager whose drafts field it
 * fills.
 */
final class DraftLoadTask implements Runnable {
    private final DraftManager manager;

    public final void run() {
        DraftManager draftManager = this.manager;
        File draftListFile = new File(DoutianApp.videoContextDir, DraftManager.buildCacheFileName());
        try {
            // The index file is named per user by buildCacheFileName, so each user loads a
            // separate list.
            List<GraftInfo> infos = (List) JsonConfig.GSON.fromJson(FileUtils.readFileToString(draftListFile), new com.google.gson.reflect.TypeToken<ArrayList<GraftInfo>>() {
            }.getType());
            // Drop entries without an id
            Iterator<GraftInfo> it = infos.iterator();
            while (it.hasNext()) {
                if (DeviceUtils.isEmpty(it.next().mId)) {
                    it.remove();
                }
            }
            // The filtered list replaces the manager's initial empty list as a whole.
            draftManager.drafts = infos;
            if (draftManager.drafts != null) {
                for (GraftInfo info : draftManager.drafts) {
                    new StringBuilder(" info=").append(info.mTitle).append(" id=").append(info.mId);
                }
            }
        } catch (IOException e) {
            // On a read failure drafts keeps the empty list that DraftManager created before
            // submitting this task.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            new StringBuilder(" updateCategoryListFromCache in 44444 e=").append(e.getMessage());
        }
    }

    DraftLoadTask(DraftManager paramDraftManager) {
        this.manager = paramDraftManager;
    }
}
