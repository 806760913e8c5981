package com.obvovan.doutian.TextTag;

import android.content.DialogInterface;

/**
 * Dialog handler that clears the used-tag history and removes the history row at the given
 * position.
 */
final class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    private final TextTagRecommendAdapter.ItemViewHistoryHolder holder;
    private final int position;

    ClearHistoryClickListener(TextTagRecommendAdapter.ItemViewHistoryHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        TextTagRecommendAdapter.ItemViewHistoryHolder holder = this.holder;
        int position = this.position;
        // Any button but the negative one clears the stored history and
        // the holder's list. It then removes the row at the position captured when the handler was
        // created.
        if (paramInt != DialogInterface.BUTTON_NEGATIVE) {
            TextTagHistoryStore.getInstance().clearHistory(TextTagSelectActivity.getUsedTagKey());
            holder.historyTags.clear();
            TextTagRecommendAdapter adapter = holder.adapter;
            adapter.items.remove(position);
            holder.adapter.notifyDataSetChanged();
        }
    }
}
