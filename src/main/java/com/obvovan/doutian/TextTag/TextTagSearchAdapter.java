/*
 * Shows search results as tag rows through ItemViewTagHolder. Each bound TextTag is reported to a
 * "SHOW_SEARCH_RESULT" batcher together with its position and the current query. The query field
 * is set from outside, and setTags reads it to decide whether to put the query at the front as a
 * tag that doesn't exist yet.
 */
package com.obvovan.doutian.TextTag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.R;
import com.obvovan.doutian.TextTag.model.TextTagModel;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.stat.batch.TagBatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextTagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String query;
    TagBatcher tracker;
    private Context context;
    /**
     * Starts as an empty list and is kept when setTags gets null, so getItemCount() always has a
     * list to measure.
     */
    private List<TextTagModel> tags = new ArrayList<>();

    public TextTagSearchAdapter(Context context, List<TextTagModel> tags) {
        this.context = context;
        // The query is still null here, so the constructor never inserts a query tag.
        setTags(tags);
        this.tracker = new TagBatcher("SHOW_SEARCH_RESULT");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View localView = LayoutInflater.from(this.context).inflate(R.layout.list_item_texttag_tag, null);
        return new ItemViewTagHolder(localView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewTagHolder tagHolder = (ItemViewTagHolder) viewHolder;
        TextTagModel textTag = this.tags.get(i);
        // The holder is marked as a search result before bind() so that binding can take it into
        // account.
        tagHolder.searchResult = true;
        tagHolder.bind(i, textTag, this.context);
        if ((textTag instanceof TextTag)) {
            // Only TextTag entries are tracked. Other TextTagModel types are shown but not
            // reported.
            this.tracker.add((TextTag) textTag, i, this.query);
        }
    }

    @Override
    public final int getItemCount() {
        return this.tags.size();
    }

    @Override
    public final int getItemViewType(int paramInt) {
        return 0;
    }

    // Puts the query itself first as a new tag when no result has exactly that name.
    public final void setTags(List<TextTagModel> tags) {
        // For example, query "cat" with results ["cats"] becomes ["cat", "cats"], where the first
        // entry has mExist set to false. Results ["cat"] stay as they are. The tag is inserted
        // into the caller's own list.
        boolean flag = false;
        if (!TextUtils.isEmpty(this.query)) {
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                if (this.query.equals(((TextTagModel) iterator.next()).getName())) {
                    flag = true;
                }
            }
        }
        if (tags != null) {
            this.tags = tags;
        }
        if ((tags != null) && (!TextUtils.isEmpty(this.query))) {
            if ((!flag) && (this.tags != null)) {
                TextTag localTextTag = new TextTag(this.query, "", 1);
                localTextTag.mExist = false;
                this.tags.add(0, localTextTag);
            }
        }
    }
}
