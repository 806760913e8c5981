/*
 * Shows TextTagModel rows in a RecyclerView, where each model's type picks the view type and so
 * the layout and holder. Type 1 is the history row: it reads used tags from TextTagHistoryStore,
 * drops place tags unless they are wanted, and lists the rest sideways with a clear button that
 * asks first. Types 2 and 3 are titles and the load-more row, and any other type is a tag. An
 * empty history row removes every type-1 model through the shared ScrollHelper, which posts the
 * change to the main looper instead of changing the list while binding.
 */
package com.obvovan.doutian.TextTag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.model.TextTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag picker's first page: the used-tag history row, section titles, a load-more row and
 * tags, each shown by the holder for its model's type.
 */
public final class TextTagRecommendAdapter extends RecyclerView.Adapter<TextTagRecommendAdapter.BaseItemViewHolder> {
    /**
     * These must match TextTagModel.getType; RemoveHistoryRowsTask compares with the literal 1,
     * the same value as TYPE_HISTORY.
     */
    static final int TYPE_HISTORY = 1;
    static final int TYPE_TITLE = 2;
    static final int TYPE_LOAD_MORE = 3;

    /**
     * The caller's list is held by reference, so changes made to it show after a notify call.
     */
    List<TextTagModel> items;
    /**
     * One helper per adapter, shared by all its history holders, so disabling it drops their
     * pending removals.
     */
    final ScrollHelper scrollHelper = new ScrollHelper();
    private final Context context;
    private final boolean needLocationTag;

    public TextTagRecommendAdapter(Context context, List<TextTagModel> items, boolean needLocationTag) {
        this.context = context;
        this.items = items;
        this.needLocationTag = needLocationTag;
    }

    @Override
    public int getItemViewType(int position) {
        // A type outside 1 to 3 falls to the tag holder in onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HISTORY:
                return new HistoryRowHolder(this,
                        inflater.inflate(R.layout.list_item_texttag_history, parent, false), context, needLocationTag);
            case TYPE_TITLE:
                return new ItemViewTitleHolder(inflater.inflate(R.layout.list_item_texttag_title, parent, false));
            case TYPE_LOAD_MORE:
                return new ItemViewLoadMoreHolder(inflater.inflate(R.layout.list_item_texttag_loadmore, parent, false));
            default:
                return new ItemViewTagHolder(inflater.inflate(R.layout.list_item_texttag_tag, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        holder.bind(position, items.get(position), context);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so the methods that index items are only reached with a
        // non-null list.
        return items == null ? 0 : items.size();
    }

    /**
     * A row holder; its views are bound from the item view when it is made.
     */
    public abstract static class BaseItemViewHolder extends RecyclerView.ViewHolder {

        public BaseItemViewHolder(View view) {
            super(view);
            // The @BindView fields are set here, before the subclass constructor body runs; they
            // have no initializers, so the values stay and ItemViewHistoryHolder can use
            // mRecyclerView at once.
            ButterKnife.bind(this, view);
        }

        public abstract void bind(int position, TextTagModel item, Context context);
    }

    /**
     * The tags used before, in a horizontal list, with a button that forgets them. Without any,
     * the row takes itself out of the list.
     */
    public class ItemViewHistoryHolder extends BaseItemViewHolder {
        @BindView(R.id.history_list)
        RecyclerView mRecyclerView;
        @BindView(R.id.delete)
        View mDelete;

        final TextTagRecommendAdapter adapter;
        final List<TextTagModel> historyTags = new ArrayList<>();
        private final boolean isLocationNeed;

        public ItemViewHistoryHolder(View view, Context context, boolean isLocationNeed) {
            super(view);
            this.adapter = TextTagRecommendAdapter.this;
            this.isLocationNeed = isLocationNeed;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bind(final int position, TextTagModel item, final Context context) {
            // The holder is reused across binds, so the list is rebuilt each time.
            historyTags.clear();
            for (TextTag tag : TextTagHistoryStore.getInstance().getHistory(TextTagSelectActivity.getUsedTagKey())) {
                // Place tags are offered only where place tags are wanted.
                if (isLocationNeed || tag.getTextTagType() != TextTag.TEXT_POSITION) {
                    historyTags.add(tag);
                }
            }
            if (historyTags.isEmpty()) {
                // The posted task runs later on the main thread, removes all type-1 models and
                // redraws the whole list.
                scrollHelper.post(new RemoveHistoryRowsTask(adapter));
                return;
            }
            // Each bind sets a new history adapter over this holder's list.
            mRecyclerView.setAdapter(new TextTagHistoryAdapter(context, historyTags));
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time and one listener serve both dialog
                    // buttons.
                    ClearHistoryClickListener listener = new ClearHistoryClickListener(ItemViewHistoryHolder.this, position);
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.tag_history_clear_tips)
                            .setPositiveButton(R.string.tag_history_clear, listener)
                            .setNegativeButton(R.string.cancel, listener)
                            .show();
                }
            });
        }
    }

    /**
     * A section title; the empty title that ends the list leaves only its space.
     */
    public static class ItemViewTitleHolder extends BaseItemViewHolder {
        @BindView(R.id.title)
        TextView mTitleView;

        public ItemViewTitleHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position, TextTagModel item, Context context) {
            String title = item.getName();
            mTitleView.setText(title);
            // A null title counts as empty.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class ItemViewLoadMoreHolder extends BaseItemViewHolder {
        @BindView(R.id.loadmore)
        TextView mView;

        public ItemViewLoadMoreHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position, TextTagModel item, Context context) {
            // With an empty name the view keeps its layout text or the text from the row it showed
            // before reuse.
            if (!TextUtils.isEmpty(item.getName())) {
                mView.setText(item.getName());
            }
        }
    }

    /**
     * Runs list changes after the current layout pass, when the list may be changed again. Once
     * disabled (the list's view is gone) pending and later changes are dropped.
     */
    static final class ScrollHelper {
        /**
         * The main looper makes posted changes run on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean enabled = true;

        void post(Runnable change) {
            if (enabled) {
                // Changes run in the order they were posted.
                handler.post(change);
            }
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (!enabled) {
                // A null token removes all callbacks and messages of this handler only.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
