/*
 * Shows the notes of one collection, with the collection id and user id taken from the fragment's
 * arguments. onCreateView reads the ids before calling the base class. fetchData creates a
 * CollectNoteDataSource from them once, and initDataSource sets up a CollectionNoteStat and log
 * parameters carrying the collection id.
 */
package com.obvovan.doutian.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.doutian.stat.batch.CollectionNoteStat;
import com.obvovan.doutian.stat.params.CollectionParam;

public final class CollectNoteListFragment extends NoteListFragment {
    private String collectId;
    private String userId;

    public static CollectNoteListFragment newInstance(Bundle bundle) {
        CollectNoteListFragment fragment = new CollectNoteListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getLayoutResId() {
        return com.obvovan.R.layout.note_list_fragment;
    }

    @Override
    public final void fetchData() {
        if (this.presenter == null) {
            // The presenter is created only while it is null, so later fetchData calls reuse it
            // with the ids read at the first call.
            this.presenter = new CollectNoteDataSource(this.collectId, this.userId);
        }
    }

    @Override
    public final void initDataSource() {
        this.dataSource = new CollectionNoteStat();
        CollectionParam collectionParam = new CollectionParam();
        collectionParam.collectionId = this.collectId;
        this.dataSource.ignore(collectionParam);
        this.logParams = new Bundle();
        this.logParams.putString("collection_id", this.collectId);
    }

    @Override
    public final String getPageName() {
        // This fragment returns an empty page name and null page params.
        return "";
    }

    @Override
    public final void onLogPageEnter() {
        super.onLogPageEnter();
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.userId = getArguments().getString(CollectDetailFragment.EXTRA_USER_ID);
            // The ids are set before super.onCreateView runs; with no arguments both stay null.
            this.collectId = getArguments().getString(CollectDetailFragment.EXTRA_COLLECT_ID);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
