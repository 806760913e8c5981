package com.obvovan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Opens this app's page in the installed app market for rating.
 */
final class AboutUsMarketListener implements View.OnClickListener {
    private final AboutUsFragment fragment;

    AboutUsMarketListener(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Typically an ActivityNotFoundException when no market app is installed; the click
            // then does nothing visible.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
