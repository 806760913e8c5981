/*
 * Saves the collection being edited in CollectEditFragment when its confirm button is clicked. The
 * title, description and visibility switch are copied into the fragment's collectInfo, and a
 * CONFIRM event is logged. The info is then created through NoteUserActions.createCollect2 or sent
 * to updateCollect. The activity returns RESULT_OK with the edited collectInfo and finishes right
 * away, without waiting for the request.
 */
package com.obvovan.doutian.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvovan.DoutianApp;
import com.obvovan.doutian.interaction.CollectSuccessConsumer;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.interaction.CollectErrorConsumer;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.velbeno.retrofit.function.ResponseMapper;

final class SaveCollectClickListener implements View.OnClickListener {
    private final CollectEditFragment fragment;

    SaveCollectClickListener(CollectEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View target) {
        boolean createCollect;
        CollectEditFragment editFragment = this.fragment;
        if (editFragment.collectInfo == null) {
            editFragment.collectInfo = new CollectInfo();
        }
        editFragment.collectInfo.mTitle = editFragment.mTitleEdit.getText().toString();
        editFragment.collectInfo.mDescription = editFragment.mContentEdit.getText().toString();
        // mViewRange is 1 when the switch is on and 0 when it is off.
        editFragment.collectInfo.mViewRange = editFragment.mSlipSwitchButton.getSwitch() ? 1 : 0;
        // An empty mId means the collection does not exist yet, so it is created rather than
        // updated.
        if (com.velbeno.utility.TextUtils.isEmpty(editFragment.collectInfo.mId)) {
            createCollect = true;
        } else {
            createCollect = false;
        }
        Bundle bundle = new Bundle();
        // New collections are logged with an empty collection_id because they have no id yet.
        bundle.putString("collection_id", createCollect ? "" : editFragment.collectInfo.mId);
        KanasLogger.sendEventWithParams("CONFIRM", bundle);
        // The callback is given the createCollect flag along with the fragment.
        CollectSaveCallback callback = new CollectSaveCallback(editFragment, createCollect);
        if (com.velbeno.utility.TextUtils.isEmpty(editFragment.collectInfo.mId)) {
            NoteUserActions.createCollect2(editFragment.collectInfo, callback);
        } else {
            CollectInfo info = editFragment.collectInfo;
            DoutianApp.getApiService().updateCollect(info.mUserId, info.mId, info.mTitle, info.mDescription, info.mViewRange).map(new ResponseMapper<>()).subscribe(new CollectSuccessConsumer(callback, info), new CollectErrorConsumer(callback));
        }
        Intent intent = new Intent();
        intent.putExtra(CollectNoteListActivity.EXTRA_COLLECT_INFO, editFragment.collectInfo);
        editFragment.getActivity().setResult(Activity.RESULT_OK, intent);
        editFragment.getActivity().finish();
    }
}
