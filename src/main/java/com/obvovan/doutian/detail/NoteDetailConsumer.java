/*
 * Handles a note detail response for a DetailFragment. With TYPE_BY_NOTE it merges the response
 * into the fragment's existing note; otherwise it replaces that note and sets it up before
 * refreshing views.
 */
package com.obvovan.doutian.detail;

import com.obvovan.doutian.model.response.NoteDetailResponse;

import io.reactivex.functions.Consumer;

final class NoteDetailConsumer implements Consumer {

    private final DetailFragment fragment;
    private final int requestType;

    @Override
    public final void accept(Object obj) {
        // The raw Consumer receives Object; any value other than a NoteDetailResponse throws
        // ClassCastException here. A null response or one without a note is ignored.
        NoteDetailResponse response = (NoteDetailResponse) obj;
        if (response != null && response.mNote != null) {
            if(requestType == DetailFragment.TYPE_BY_NOTE) {
                fragment.note.syncData(response.mNote);
                fragment.refreshViews();
            } else {
                // setupNote has to run before refreshViews, so the views are refreshed for the
                // newly assigned note.
                fragment.note = response.mNote;
                fragment.setupNote();
                fragment.refreshViews();
            }
        }
    }

    NoteDetailConsumer(DetailFragment detailFragment, int requestType) {
        this.fragment = detailFragment;
        this.requestType = requestType;
    }
}
