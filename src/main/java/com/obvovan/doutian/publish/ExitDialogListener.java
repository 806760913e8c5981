/*
 * Handles the publish page's exit dialog. Choosing not to save logs the choice, finishes the
 * activity and posts an ExitEvent. Saving logs an event chosen by the draft flag, collects the
 * note, gives it a draft id if it has none, queues a DraftSaveTask, then finishes and posts
 * ExitEvent the same way. Any other which value does nothing.
 */
package com.obvovan.doutian.publish;

import android.content.DialogInterface;

import com.obvovan.R;
import com.obvovan.doutian.eventBus.ExitEvent;
import com.obvovan.doutian.graft.DraftManager;
import com.obvovan.doutian.graft.DraftSaveTask;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.record.executor.AsyncExecutor;
import com.obvovan.doutian.stats.KanasLogger;
import com.velbeno.utility.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private final boolean draft;
    private final PublishFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PublishFragment fragment = this.fragment;
        boolean draft = this.draft;
        // which is compared with string resource ids, so the dialog must report those ids rather
        // than the standard button constants.
        if (which == R.string.not_save) {
            //如果点击不保存草稿按钮，则也退出发布页面
            KanasLogger.sendEvent("DONT_SAVE_DRAFT");
            fragment.getActivity().finish();
            EventBus.getDefault().post(new ExitEvent());

        } else if (which == R.string.save_and_exit) {
            if (draft) {
                KanasLogger.sendEvent("CONFIRM_SAVE_DRAFT");
            } else {
                KanasLogger.sendEvent("SAVE_DRAFT");
            }
            // Runs before fragment.note is read below.
            fragment.collectNote();

            DraftManager draftManager = DraftManager.SingletonHolder.getInstance();
            Note note = fragment.note;
            if (DeviceUtils.isEmpty(note.mDraftId)) {
                note.mDraftId = DraftManager.generateDraftId(note);
            }
            // The save runs on AsyncExecutor, and the activity finishes without waiting for it.
            AsyncExecutor.execute(new DraftSaveTask(draftManager, note));
            fragment.getActivity().finish();
            EventBus.getDefault().post(new ExitEvent());
        }
    }

    ExitDialogListener(PublishFragment fragment, boolean draft) {
        this.fragment = fragment;
        this.draft = draft;
    }
}
