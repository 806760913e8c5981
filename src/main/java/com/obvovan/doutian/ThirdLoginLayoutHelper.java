package com.obvovan.doutian;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.a.a.g;
import com.obvovan.account.login.LoginProvider;

import java.util.List;

public final class ThirdLoginLayoutHelper {

    public static void showThirdLogins(LinearLayout layout,
                                       Context context, int width,
                                       int size, List<LoginProvider> source,
                                       View.OnClickListener listener) {

        // A single provider is skipped because source.size() - 1 would be zero. A null list is
        // skipped too.
        if (source != null && source.size() != 1) {
            // Each side margin is half the gap between icons. For example, width 300 and three
            // 60-px icons give (300 - 180) / 2 / 2 = 30.
            int margin = (width - source.size() * size) / (source.size() - 1) / 2;
            layout.setVisibility(View.VISIBLE);
            g.a(source).a(new ThirdLoginItemConsumer(context, margin, size, source, listener, layout));
        }
    }
}
