/*
 * Shows a list of CollectInfo rows, each with a cover image, a title and a note count, for
 * choosing a collection inside AddCollectFragment. Clicking a row posts a CollectEvent, dismisses
 * the fragment and logs the chosen collection together with the fragment's noteId. The list comes
 * in through setData, and the adapter reports zero items until a non-null list arrives.
 */
package com.obvovan.doutian.collect;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.eventBus.CollectEvent;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.image.KwaiImageView;

import java.util.List;

public final class CollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed to setData; it stays null until a non-null list arrives.
     */
    private List<CollectInfo> collectInfos;
    private Context context;
    AddCollectFragment fragment;
    private RecyclerView recyclerView;

    public CollectListAdapter(Context context, AddCollectFragment fragment, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        // Passing null leaves collectInfos null, so getItemCount returns 0 until setData gets a
        // list.
        setData((List<CollectInfo>) null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_collect, parent, false);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final CollectInfo info = collectInfos.get(position);
        // An aspect ratio of 1.0 makes the cover square.
        holder.mIcon.setAspectRatio(1.0f);
        // When com.velbeno.utility.TextUtils.isEmpty accepts the url, the default cover drawable is
        // shown instead of loading it.
        if (com.velbeno.utility.TextUtils.isEmpty(info.mImgUrl)) {
            holder.mIcon.setImageResource(R.drawable.details_collection_ico_cover_default);
        } else {
            holder.mIcon.bindUrl(info.mImgUrl);
        }
        holder.mNameView.setText(info.mTitle);
        // The count fills the placeholder of collect_item_note; for example, mCount 7 is passed as
        // Integer 7.
        holder.mNoteView.setText(DoutianApp.getInstance().getString(R.string.collect_item_note, new Object[] {
            Integer.valueOf(info.mCount)
        }));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The event is posted before fragment.dismiss() and before the CHOOSE_COLLECTION log.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CollectEvent(info, false));
                fragment.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("collection_id", info.mId);
                // noteId is read from the fragment at click time, after dismiss() has already been
                // called.
                bundle.putString("note_id", fragment.noteId);
                KanasLogger.sendEventWithParams("CHOOSE_COLLECTION", bundle);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return this.collectInfos == null ? 0 : this.collectInfos.size();
    }

    @Override
    public final long getItemId(int position) {
        // Adding Long.MIN_VALUE gives each position a distinct id: position 0 gives
        // Long.MIN_VALUE, and position 1 gives Long.MIN_VALUE + 1.
        return position + Long.MIN_VALUE;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row uses the same view type, so one ItemViewHolder kind serves all positions.
        return 0;
    }

    public final void setData(List<CollectInfo> collectInfos) {
        // A null argument is ignored and the previous list is kept. This method does not notify
        // the adapter of changes.
        if (collectInfos != null) {
            this.collectInfos = collectInfos;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.icon)
        KwaiImageView mIcon;
        @BindView(R.id.name)
        TextView mNameView;
        @BindView(R.id.note)
        TextView mNoteView;

        public ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            // ButterKnife.bind fills mIcon, mNameView and mNoteView from view, and rootView keeps
            // the whole row for the click listener.
            ButterKnife.bind(this, view);
        }
    }
}
