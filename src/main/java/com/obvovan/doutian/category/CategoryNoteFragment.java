/*
 * Shows the notes of one category channel inside the shared note-list screen. A factory packs the
 * CategoryInfo, and optionally a serialized top view, into the fragment arguments, and
 * onCreateView unpacks them before the base view is built. initDataSource then derives the
 * channel's stat source and its refresh and log bundles from the category. fetchData creates one
 * HotNotePresenter keyed by the channel id.
 */
package com.obvovan.doutian.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.R;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.model.TopViewSer;
import com.obvovan.doutian.presenter.HotNotePresenter;
import com.obvovan.doutian.profile.NoteListFragment;
import com.obvovan.doutian.stat.batch.ChannelNoteStat;
import com.obvovan.doutian.stat.params.ChannelParam;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class CategoryNoteFragment extends NoteListFragment {
    public CategoryInfo category;

    public static CategoryNoteFragment newInstance(CategoryInfo cat) {
        CategoryNoteFragment f = new CategoryNoteFragment();
        Bundle args = new Bundle();
        args.putSerializable("homeCategoryMetadata", cat);
        f.setArguments(args);
        return f;
    }

    /**
     * Like newInstance, but it also stores "initType" as true and wraps the mask view in a
     * TopViewSer under "topView", which onCreateView copies into the inherited topView field.
     */
    public static CategoryNoteFragment newInstanceWithView(CategoryInfo category, View mask) {
        CategoryNoteFragment f = new CategoryNoteFragment();
        Bundle args = new Bundle();
        TopViewSer topView = new TopViewSer(mask);
        args.putSerializable("homeCategoryMetadata", category);
        args.putSerializable("initType", true);
        args.putSerializable("topView", topView);
        f.setArguments(args);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isVisibleToUser = true;
        Bundle args = getArguments();
        if (args != null) {
            try {
                // Read before delegating to super.onCreateView; initDataSource and fetchData leave their
                // fields unset while category is null.
                category = (CategoryInfo) args.getSerializable("homeCategoryMetadata");
                topView = (TopViewSer) args.getSerializable("topView");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void initDataSource() {
        // The stat source is replaced on every call; only the channel parameter and the bundles
        // depend on category.
        dataSource = new ChannelNoteStat();
        if (category != null) {
            ChannelParam param = new ChannelParam();
            param.channelId = category.mId;
            dataSource.ignore(param);
            refreshParams = new Bundle();
            // Example: a category with mIndex 2 and mId "c7" gives refreshParams index=2 (an int)
            // and channel_id=c7, while logParams stores the index as the string "2".
            refreshParams.putInt("index", category.mIndex);
            refreshParams.putString("channel_id", category.mId);
            logParams = new Bundle();
            logParams.putString("channel_id", category.mId);
            logParams.putString("index", "" + category.mIndex);
        }
    }

    @Override
    public final void fetchData() {
        // The presenter is created only once; later calls keep the existing one even if category
        // has changed since.
        if (presenter == null && category != null) {
            pageName = category.mId;
            presenter = new HotNotePresenter("" + category.mId);
        }
    }

    /**
     * A channel without notes says so in place of the grid.
     */
    @Override
    protected final void onEmptyData() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImageView.setBackgroundResource(R.drawable.blank_icon_note_normal);
        emptyTextView.setText(R.string.no_note_for_now);
        mRefreshButton.setVisibility(View.GONE);
        seriesRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void onLogPageEnter() {
        // A channel page built with "initType" has no adapter until its first load.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public final String getPageName() {
        return null;
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }
}
