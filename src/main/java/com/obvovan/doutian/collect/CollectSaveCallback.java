package com.obvovan.doutian.collect;

import com.obvovan.doutian.eventBus.CollectFolderChangedEvent;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the save result for the edit fragment. On success it posts CollectFolderChangedEvent with the
 * fragment's current collectInfo and the refresh flag. On error it shows the result's text, and a
 * null result shows nothing.
 */
final class CollectSaveCallback implements NoteUserActions.ResultCallback {
    final boolean refresh;
    final CollectEditFragment fragment;

    CollectSaveCallback(CollectEditFragment editFragment, boolean refresh) {
        this.fragment = editFragment;
        this.refresh = refresh;
    }

    @Override
    public final void onSuccess(Object result) {
        EventBus.getDefault().post(
                new CollectFolderChangedEvent(fragment.collectInfo, refresh));
    }

    @Override
    public final void onError(Object result) {
        if (result != null) {
            ToastUtils.showText(result.toString());
        }
    }
}
