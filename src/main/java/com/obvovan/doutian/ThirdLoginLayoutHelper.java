package com.obvovan.doutian;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.annimon.stream.Stream;
import com.obvovan.account.login.LoginProvider;

import java.util.List;

public final class ThirdLoginLayoutHelper {

    public static void showThirdLogins(LinearLayout layout,
                                       Context context, int width,
                                       int size, List<LoginProvider> source,
                                       View.OnClickListener listener) {

        // A null or empty list is skipped.
        if (source != null && !source.isEmpty()) {
            // Each side margin is half the gap between icons. For example, width 300 and three
            // 60-px icons give (300 - 180) / 2 / 2 = 30. A single icon has no gap.
            int margin = source.size() > 1 ? (width - source.size() * size) / (source.size() - 1) / 2 : 0;
            layout.setVisibility(View.VISIBLE);
            Stream.of(source).forEach(new ThirdLoginItemConsumer(context, margin, size, source, listener, layout));
        }
    }
}
