/*
 * Shows a user's collections as a RecyclerView list. Each row has a title, a note count, up to
 * three cover images, a private tip and a click that logs an event and opens the collection
 * detail. The adapter holds the list set through setCollectInfos and computes one square image
 * height from the screen width in its constructor. ItemViewHolder applies that height, and
 * onBindViewHolder fills each row. Each bound row is also handed to a CollectionBatcher together
 * with its position.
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
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.stat.batch.CollectionBatcher;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.image.KwaiImageView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public final class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private RecyclerView recyclerView;
    List<CollectInfo> collectInfos;
    /**
     * Height in pixels of a row's image area, computed once per adapter and applied to every
     * holder's mImageLayout.
     */
    int itemWidth = 0;

    /**
     * Receives every bound item and its position from onBindViewHolder.
     */
    CollectionBatcher statHelper;

    public CollectAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Passing null leaves the list unset, so getItemCount reports 0 until a real list is
        // supplied.
        setCollectInfos(null);
        float margin = DoutianApp.getInstance().getResources().getDimension(R.dimen.margin_large);
        float spacing = DoutianApp.getInstance().getResources().getDimension(R.dimen.collect_item_margin);
        // One third of the screen width less both outer margins plus two item spacings. For a 1080
        // px screen with a 32 px margin and 8 px spacing this is (1080 - 64 + 16) / 3 = 344.
        itemWidth = (int) ((DisplayUtils.getScreenWidth() - (margin * 2) + (spacing * 2)) / 3);
        statHelper = new CollectionBatcher();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = null;
        try {
            inflate = LayoutInflater.from(context).inflate(R.layout.list_item_collect_info, viewGroup, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // position must be inside collectInfos; getItemCount bounds it to the list size.
        final CollectInfo collectInfo = collectInfos.get(position);

        itemViewHolder.mTitleView.setText(collectInfo.mTitle);
        itemViewHolder.mNumView.setText(DoutianApp.getInstance().getString(R.string.collect_list_note_1, collectInfo.mCount));
        // A null image list counts as zero images, so all three slots fall back to placeholders.
        int size = collectInfo.mImageList == null ? 0 : collectInfo.mImageList.size();
        // Each slot is bound separately, so a collection with fewer than three images still resets
        // the unused slots of a recycled holder.
        itemViewHolder.bindImage(0, size, collectInfo, itemViewHolder.mImageOne);
        itemViewHolder.bindImage(1, size, collectInfo, itemViewHolder.mImageTwo);
        itemViewHolder.bindImage(2, size, collectInfo, itemViewHolder.mImageThree);

        // A view range of 1 marks the collection as private. INVISIBLE rather than GONE keeps the
        // row layout the same size either way.
        if (collectInfo.mViewRange == 1) {
            itemViewHolder.mPrivateView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.mPrivateView.setVisibility(View.INVISIBLE);
        }
        // The listener captures this bind's collectInfo and position, so the logged index is the
        // one at bind time.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("collection_id", collectInfo.mId);
                bundle.putString("note_num", collectInfo.mCount + "");
                bundle.putString("permission", collectInfo.mViewRange + "");
                bundle.putString("index", String.valueOf(position));

                KanasLogger.sendEventWithParams("COLLECTION_CLICK", bundle);
                Navigator.openCollectDetail(context, collectInfo.mUserId, collectInfo.mId);
            }
        });
        // Only the last row shows the bottom layout. The else branch is needed because holders are
        // recycled, and a holder once used for the last row would otherwise keep it visible.
        if(position == getItemCount() - 1){
            itemViewHolder.mBottomLayout.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.mBottomLayout.setVisibility(View.GONE);
        }
        // Called on every bind, so a row scrolled back into view is added again.
        statHelper.add(collectInfo, position);
    }

    @Override
    public int getItemCount() {
        return collectInfos == null ? 0 : collectInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Gives each position a distinct id counting up from Long.MIN_VALUE, e.g. position 3 gives
        // Long.MIN_VALUE + 3. A non-negative int position cannot overflow this.
        return Long.MIN_VALUE + position;
    }

    /**
     * Replaces the list only when non-null. Callers must notify the adapter themselves, as nothing
     * here triggers a redraw.
     */
    public void setCollectInfos(List<CollectInfo> collectInfos) {
        if (collectInfos != null) {
            this.collectInfos = collectInfos;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.number)
        TextView mNumView;
        @BindView(R.id.title)
        TextView mTitleView;
        @BindView(R.id.image_1)
        KwaiImageView mImageOne;
        @BindView(R.id.image_2)
        KwaiImageView mImageTwo;
        @BindView(R.id.image_3)
        KwaiImageView mImageThree;
        @BindView(R.id.private_tips)
        TextView mPrivateView;
        @BindView(R.id.image_layout)
        View mImageLayout;
        @BindView(R.id.bottom_layout)
        View mBottomLayout;
        View itemView;

        public ItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            ButterKnife.bind(this, view);
            // Binding must come first because mImageLayout is only set by ButterKnife.bind. Its
            // height is then set to itemWidth so the image strip matches the square cells.
            ViewGroup.LayoutParams layoutParams = mImageLayout.getLayoutParams();
            layoutParams.height = itemWidth;
            mImageLayout.setLayoutParams(layoutParams);

        }

        /**
         * Index 0 and 2 use their own placeholders and index 1 keeps the default. A slot shows the
         * cover URL at that index when the list has that many images, otherwise the placeholder.
         * For example, with size 2, slots 0 and 1 load covers and slot 2 shows
         * placeholder_collect_3.
         */
        final void bindImage(int index, int size, final CollectInfo collectInfo, KwaiImageView kwaiImageView) {
            // An aspect ratio of 1 makes each image square.
            kwaiImageView.setAspectRatio(1f);
            int resId = R.drawable.placeholder_collect_2;
            if (index == 0) {
                resId = R.drawable.placeholder_collect_1;
            } else if (index == 2) {
                resId = R.drawable.placeholder_collect_3;
            }
            if (index < size) {
                kwaiImageView.bindUrl(collectInfo.mImageList.get(index).mCoverUrl);
            } else {
                kwaiImageView.setImageResource(resId);
            }
        }
    }

}
