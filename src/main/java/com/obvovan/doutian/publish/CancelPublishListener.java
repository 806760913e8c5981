/*
 * Handles the publish screen's cancel button. It logs the click. If the fragment has a title,
 * content or added images, it shows the exit dialog with both save and discard options; otherwise
 * it posts ExitEvent and finishes the activity at once.
 */
package com.obvovan.doutian.publish;

import android.view.View;

import com.obvovan.doutian.eventBus.ExitEvent;
import com.obvovan.doutian.stats.KanasLogger;

import org.greenrobot.eventbus.EventBus;

final class CancelPublishListener implements View.OnClickListener {
    private final PublishFragment fragment;

    @Override
    public void onClick(View v) {
        PublishFragment f = this.fragment;
        KanasLogger.sendEvent("CANCEL_PUBLISH");
        if (f.hasContent()) {
            f.showExitDialog(false);
        } else {
            EventBus.getDefault().post(new ExitEvent());
            f.getActivity().finish();
        }
    }

    CancelPublishListener(PublishFragment fragment) {
        this.fragment = fragment;
    }
}
