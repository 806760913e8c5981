/*
 * Builds the adapter's history-row holder for a given adapter and keeps that adapter in a field.
 */
package com.obvovan.doutian.TextTag;

import android.content.Context;
import android.view.View;

final class HistoryRowHolder extends TextTagRecommendAdapter.ItemViewHistoryHolder {
    final TextTagRecommendAdapter adapter;

    HistoryRowHolder(TextTagRecommendAdapter adapter, View view, Context context, boolean isLocationNeed) {
        // The qualified call supplies the enclosing adapter instance that the inner holder class
        // requires.
        adapter.super(view, context, isLocationNeed);
        this.adapter = adapter;
    }
}
