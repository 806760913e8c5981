/*
 * Drives the draft flow under Robolectric: a publish screen is left with save-and-exit, and the
 * draft must then appear in the DraftManager singleton's list and as a row in the draft list
 * opened from settings. From there it is either reopened and published, or long-pressed and
 * deleted after a confirmation. hasDraft reads the shared manager list, openDrafts starts
 * GraftActivity from the intent that the settings button queues, and row finds an attached
 * RecyclerView row by its title text. Each test logs in with its own number first and polls up to
 * ten seconds for saves and deletes that finish asynchronously.
 */
package com.obvovan.doutian.graft;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.SettingActivity;
import com.obvovan.doutian.publish.PublishActivity;
import com.obvovan.doutian.publish.PublishTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    /**
     * True when any draft in the singleton's list has exactly this title; equals is called on the
     * argument, so a null title throws NullPointerException.
     */
    static boolean hasDraft(String title) {
        for (GraftInfo info : DraftManager.SingletonHolder.getInstance().drafts) {
            if (title.equals(info.mTitle)) {
                return true;
            }
        }
        return false;
    }

    /** The draft list as settings open it. */
    static GraftActivity openDrafts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.graft).performClick();
        // Uses the intent the click actually queued, so the draft list opens with whatever extras
        // settings put in it.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(GraftActivity.class, intent).setup().get();
    }

    static RecyclerView.ViewHolder row(GraftActivity drafts, String title) throws Exception {
        RecyclerView list = drafts.findViewById(R.id.detail_recycler_view);
        // Gives the list time to lay out before scanning; only attached children are checked, so a
        // row scrolled off screen yields null just as a deleted one does.
        TestSupport.idleFor(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return list.getChildViewHolder(list.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void leavingSavesADraftThatOpensBackAndGoesOncePublished() throws Exception {
        TestSupport.login("13900000021");
        PublishActivity activity = PublishTest.open(PublishTest.pickedNote());
        PublishTest.write(activity, "没写完的草稿", "");
        activity.onBackPressed();
        PublishTest.choose(R.string.save_and_exit);
        assertTrue(activity.isFinishing());
        // Saving is asynchronous, so the finished activity alone does not prove the draft exists;
        // the manager list is polled instead.
        TestSupport.waitUntil(() -> hasDraft("没写完的草稿"), 10000);

        GraftActivity drafts = openDrafts();
        row(drafts, "没写完的草稿").itemView.performClick();
        // The click may start the editor only after loading the draft, so this waits for a queued
        // intent before taking it.
        TestSupport.waitUntil(() -> shadowOf(drafts).peekNextStartedActivity() != null, 10000);
        Intent editor = shadowOf(drafts).getNextStartedActivity();
        PublishActivity again = Robolectric.buildActivity(PublishActivity.class, editor).setup().get();
        assertEquals("没写完的草稿", ((TextView) again.findViewById(R.id.edit_title)).getText().toString());
        ((TextView) again.findViewById(R.id.edit_text)).setText("现在写完了");
        // Publishing the completed draft must remove it from the manager list, which the next wait
        // checks.
        again.findViewById(R.id.right_btn).performClick();
        TestSupport.waitUntil(() -> !hasDraft("没写完的草稿"), 10000);
    }

    @Test
    public void deletingADraftAsksFirst() throws Exception {
        TestSupport.login("13900000022");
        PublishActivity activity = PublishTest.open(PublishTest.pickedNote());
        PublishTest.write(activity, "要删的草稿", "");
        // The draft button, not back, raises the same save-and-exit choice here.
        activity.findViewById(R.id.graft).performClick();
        PublishTest.choose(R.string.save_and_exit);
        TestSupport.waitUntil(() -> hasDraft("要删的草稿"), 10000);

        GraftActivity drafts = openDrafts();
        row(drafts, "要删的草稿").itemView.performLongClick();
        // The long press only asks; nothing is deleted until the dialog's confirm button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        TestSupport.waitUntil(() -> !hasDraft("要删的草稿"), 10000);
        // Both the manager list and the visible rows must drop the draft, since the list view
        // updates separately from the data.
        TestSupport.waitUntil(() -> row(drafts, "要删的草稿") == null, 10000);
    }
}
