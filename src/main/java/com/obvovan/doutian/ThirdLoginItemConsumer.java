/*
 * Adds one square SeriesThirdLoginItemView per LoginProvider to a horizontal LinearLayout, and
 * ThirdLoginLayoutHelper.showThirdLogins calls it once for each provider. Each view is size by
 * size pixels with the given margin on both sides, except that the first item loses its left
 * margin and the last its right one, so the row spans about the given width edge to edge.
 */
package com.obvovan.doutian;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.annimon.stream.function.Consumer;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.view.SeriesThirdLoginItemView;

import java.util.List;

final class ThirdLoginItemConsumer implements Consumer {

    private final Context context;
    private final int margin;
    private final int size;
    private final List items;
    private final View.OnClickListener listener;
    private final LinearLayout layout;

    @Override
    public final void accept(Object o) {
        Context context = this.context;
        int margin = this.margin;
        int size = this.size;
        List items = this.items;
        View.OnClickListener listener = this.listener;
        LinearLayout layout = this.layout;
        LoginProvider loginProvider = (LoginProvider) o;
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        SeriesThirdLoginItemView seriesThirdLoginItemView = new SeriesThirdLoginItemView(context);
        seriesThirdLoginItemView.setThirdItem(loginProvider);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.width = size;
        layoutParams.height = size;

        // The outer items get no margin on their outer side
        final int index = items.indexOf(loginProvider);
        if (index == 0) {
            layoutParams.leftMargin = 0;
        }
        if (index == items.size() - 1) {
            layoutParams.rightMargin = 0;
        }
        // With a null listener the view gets no click handler; otherwise the same listener is set
        // on every item.
        if (listener != null) {
            seriesThirdLoginItemView.setOnClickListener(listener);
        }

        layout.addView(seriesThirdLoginItemView, layoutParams);
    }


    ThirdLoginItemConsumer(Context context, int margin, int size, List items, View.OnClickListener listener, LinearLayout layout) {
        this.context = context;
        this.margin = margin;
        this.size = size;
        this.items = items;
        this.listener = listener;
        this.layout = layout;
    }
}
