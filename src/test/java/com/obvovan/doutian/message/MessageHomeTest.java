/*
 * Drives the messages tab of the started home screen against the server that the app's API service
 * reaches. Each test first seeds messages through that service, then logs in, opens tab 1 and
 * checks the rows, the unread count or a delete. The messages helper has to run before messageTab
 * so that the tab's first load already sees the seeded data. The me and fan fields carry the ids
 * that this helper creates into the later intent assertions.
 */
package com.obvovan.doutian.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.detail.DetailActivity;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.library.TabView;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.profile.GuestProfileFragment;
import com.obvovan.doutian.profile.ProfileActivity;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.obvovan.doutian.HomeFeedsTest.publish;
import static com.obvovan.doutian.HomeFeedsTest.start;
import static com.obvovan.doutian.HomeFeedsTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab of the started app: the list from notify/list, its rows, the unread count and
 * deleting a message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHomeTest {
    /**
     * Id returned by user for the account whose messages are shown; compared with the note
     * detail's user extra.
     */
    private String me;
    /**
     * Id of the second account, whose follow and likes make the messages; compared with the
     * profile intents' user extras.
     */
    private String fan;

    /** "fan" follows "me" and likes `likes` of my notes; then "me" is logged in. */
    private void messages(int likes) {
        me = user("13800001401", "我");
        // One publish per like wanted, so messages(0) would publish nothing.
        for (int i = 0; i < likes; i++) {
            publish("笔记" + i, 1, null);
        }
        // Page size likes + 1 is larger than the number of notes published, so one call returns
        // every note; messages(21) asks for 22.
        List<Note> notes = TestSupport.first(DoutianApp.getApiService().getUserNoteList(me, null, likes + 1)
                .map(new ResponseMapper<>())).getItems();
        fan = user("13800001402", "粉丝");
        // One follow message plus one like message per note: messages(21) gives 22 messages, which
        // is the "22 条未读" the first test expects.
        TestSupport.first(DoutianApp.getApiService().follow(me).map(new ResponseMapper<>()));
        for (Note note : notes) {
            TestSupport.first(DoutianApp.getApiService().like(fan, note.getNoteId(), me, 1, -1).map(new ResponseMapper<>()));
        }
        // Switches back to the first account, so the tab lists the messages it received.
        TestSupport.login("13800001401");
    }

    /** The messages tab of the started app, once its first answer is shown. */
    private static View messageTab() throws Exception {
        TabView tabs = start().findViewById(R.id.tab_view);
        // Index 1 is the messages tab.
        tabs.clickTab(1);
        // The fragment's view does not exist right after the click, so this polls for up to 10000
        // ms.
        TestSupport.waitUntil(() -> tabs.getCurrentFragment().getView() != null, 10000);
        View tab = tabs.getCurrentFragment().getView();
        // Finishes on either the first row or the shown status text, so both the filled and the
        // empty tab return from here.
        TestSupport.waitUntil(() -> list(tab).getChildCount() > 0 || tab.findViewById(R.id.message_status).isShown(), 10000);
        return tab;
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.recycler_view);
    }

    /**
     * Only a laid-out position has a holder; asking for one beyond the bound rows gets null and
     * throws here.
     */
    private static View row(View tab, int position) {
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call takes one start off the application's queue, so the order of calls must follow the
     * order of clicks.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabShowsTheUnreadCountAndPagesThroughTheMessages() throws Exception {
        messages(21);
        View tab = messageTab();
        assertEquals("22 条未读", ((TextView) tab.findViewById(R.id.message_unread)).getText().toString());
        // Only the first page of 20 of the 22 messages is loaded at first.
        assertEquals(20, list(tab).getAdapter().getItemCount());
        TestSupport.waitUntil(() -> {
            // Each poll scrolls again, so the list keeps asking for the next page until all 22 are
            // in.
            list(tab).scrollBy(0, 500);
            return list(tab).getAdapter().getItemCount() == 22;
        }, 10000);
    }

    @Test
    public void rowsFollowBackAndOpenTheNoteAndTheProfile() throws Exception {
        messages(1);
        View tab = messageTab();
        // The like is made after the follow, so it is the newest message and sits at position 0,
        // with the follow at 1.
        View like = row(tab, 0);
        View follow = row(tab, 1);
        // The two spaces between name and action are part of the expected text.
        assertEquals("粉丝  赞了你的笔记", ((TextView) like.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.VISIBLE, like.findViewById(R.id.item_cover_img).getVisibility());
        like.performClick();
        Intent detail = next();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(me, detail.getStringExtra(DetailFragment.USER_ID_EXTRA));

        TextView followButton = follow.findViewById(R.id.follow);
        assertEquals("关注", followButton.getText().toString());
        followButton.performClick();
        // The label changes only after the server answers, hence the wait.
        TestSupport.waitUntil(() -> "已关注".equals(followButton.getText().toString()), 10000);

        follow.findViewById(R.id.item_avatar).performClick();
        assertEquals(fan, next().getStringExtra(GuestProfileFragment.userIdParam));
        TextView name = follow.findViewById(R.id.item_name);
        ((Spanned) name.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(name);
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan, profile.getStringExtra(GuestProfileFragment.userIdParam));
    }

    @Test
    public void longPressDeletesTheMessage() throws Exception {
        // One like plus one follow gives two messages; after the delete the list and the server
        // must both hold one.
        messages(1);
        View tab = messageTab();
        row(tab, 0).performLongClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_list);
        // The first item of the long-press dialog is the one this test takes as delete.
        items.performItemClick(items.getChildAt(0), 0, 0);
        TestSupport.waitUntil(() -> list(tab).getAdapter().getItemCount() == 1, 10000);
        // Reads the list back from the server with page size 20 and an empty cursor, so the delete
        // is checked beyond the adapter.
        assertEquals(1, TestSupport.first(DoutianApp.getApiService().getMessageList(20, "")
                .map(new ResponseMapper<>())).getMessageList().size());
    }

    @Test
    public void noMessagesSaysSo() throws Exception {
        user("13800001403", "新人");
        View tab = messageTab();
        assertEquals("暂时没有消息", ((TextView) tab.findViewById(R.id.message_status)).getText().toString());
        // With nothing unread the count view is removed from the layout, not just left empty.
        assertEquals(View.GONE, tab.findViewById(R.id.message_unread).getVisibility());
    }
}
