/*
 * Publishes three notes tagged 咖啡 by one author, two with 1 and one with 0 as the second publish
 * argument, then follows the #tag link in a note's detail page into TagNoteListActivity. The
 * helpers walk view trees: tagLink finds the first ClickableTagSpan, texts gathers every
 * TextView's text, and notes reads a list fragment's note count, or -1 before it has an adapter.
 * One test checks the counts, the tab titles and the three child lists; the other checks that join
 * offers login to a logged-out user and afterwards starts the photo picker with the tag.
 */
package com.obvovan.doutian.tag;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.detail.DetailActivity;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.helper.ClickableTagSpan;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.photo.MessagePickPhotoActivity;
import com.obvovan.doutian.profile.NoteListAdapter;
import com.obvovan.doutian.profile.NoteListFragment;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.obvovan.doutian.HomeFeedsTest.publish;
import static com.obvovan.doutian.HomeFeedsTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A #tag link in a note opens the tag's page: its counts, its three lists of notes and "join".
 */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {

    /**
     * Takes the next activity intent started anywhere in the app, as recorded on Robolectric's
     * application shadow; it is null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Two praising notes and a plain one about #咖啡 by one author; returns the newest. */
    private static Note notes() {
        user("13800001404", "咖啡客");
        publish("好喝", 1, "咖啡");
        publish("一般", 0, "咖啡");
        publish("提神", 1, "咖啡");
        // Returns item 0 of the first page of ten hot notes.
        return TestSupport.first(DoutianApp.getApiService().getHotNoteList("1", null, 10).map(new ResponseMapper<>())).getItems().get(0);
    }

    /** The tag page for the first text tag of the note, as its #tag link opens it. */
    private static TagNoteListActivity openTag(Note note) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailFragment.NOTE_EXTRA, note);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The tag span exists only once the note text is bound, so the test waits up to 10000 ms
        // for it.
        TestSupport.waitUntil(() -> tagLink(detail.getWindow().getDecorView()) != null, 10000);
        // The span's onClick is called directly, with the decor view as the widget, rather than
        // through a touch on its text.
        tagLink(detail.getWindow().getDecorView()).onClick(detail.getWindow().getDecorView());
        Intent tag = next();
        // The started intent must target TagNoteListActivity before it is built into an activity.
        assertEquals(TagNoteListActivity.class.getName(), tag.getComponent().getClassName());
        return Robolectric.buildActivity(TagNoteListActivity.class, tag).setup().get();
    }

    /**
     * Depth-first search for the first ClickableTagSpan in any TextView whose text is Spanned; a
     * view's own spans are checked before its children, and null means no link is bound yet.
     */
    private static ClickableTagSpan tagLink(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            ClickableTagSpan[] spans = text.getSpans(0, text.length(), ClickableTagSpan.class);
            if (spans.length > 0) {
                return spans[0];
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ClickableTagSpan span = tagLink(((ViewGroup) view).getChildAt(i));
            if (span != null) {
                return span;
            }
        }
        return null;
    }

    /**
     * Returns the text of every TextView under view, depth first; callers only use contains, so
     * order and duplicates do not matter.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns -1 until the list fragment's RecyclerView has an adapter, so a wait on the count
     * stays false instead of failing on null.
     */
    private static int notes(Fragment list) {
        NoteListAdapter adapter = (NoteListAdapter) ((NoteListFragment) list).seriesRecyclerView.getAdapter();
        return adapter == null ? -1 : adapter.getNoteCount();
    }

    @Test
    public void tagLinkOpensThePageWithItsCountsAndThreeLists() throws Exception {
        TagNoteListActivity page = openTag(notes());
        View root = page.detailFragment.getView();
        // Three notes in all, two praising and none complaining; 1 人在讨论 matches the single author
        // of all three notes.
        TestSupport.waitUntil(() -> texts(root).contains("笔记 3") && texts(root).contains("赞美 2")
                && texts(root).contains("吐槽 0") && texts(root).contains("1 人在讨论"), 10000);
        assertEquals("咖啡", ((TextView) root.findViewById(R.id.topic_name)).getText().toString());
        // The child fragment manager holds the three list fragments in the order the counts below
        // expect.
        List<Fragment> lists = page.detailFragment.getChildFragmentManager().getFragments();
        assertEquals(3, lists.size());
        // The first list shows all three notes and the second the two praising ones; the third has
        // none and shows its empty layout and text.
        TestSupport.waitUntil(() -> notes(lists.get(0)) == 3 && notes(lists.get(1)) == 2, 10000);
        NoteListFragment empty = (NoteListFragment) lists.get(2);
        assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());
        assertEquals("暂时还没有笔记", empty.emptyTextView.getText().toString());
        PagerAdapter tabs = ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter();
        // The pager's page titles carry the same counts, joined here with spaces.
        assertEquals("笔记 3 赞美 2 吐槽 0", tabs.getPageTitle(0) + " " + tabs.getPageTitle(1) + " " + tabs.getPageTitle(2));
    }

    @Test
    public void joinOpensPublishWithTheTagAfterLogin() throws Exception {
        Note note = notes();
        // Logging out before opening the page makes the first join tap offer login instead of
        // starting the publish flow.
        DoutianApp.currentUser.logout();
        TagNoteListActivity page = openTag(note);
        page.findViewById(R.id.join_layout).performClick();
        // The login prompt is dismissed without logging in, leaving the page in place for the
        // second tap.
        TestSupport.loginOffered(page).dismiss();

        TestSupport.login("13800001405");
        page.findViewById(R.id.join_layout).performClick();
        // After login the same tap starts MessagePickPhotoActivity with the tag under the textTag
        // extra.
        Intent publish = next();
        assertEquals(MessagePickPhotoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("咖啡", ((TextTag) publish.getSerializableExtra("textTag")).getName());
    }
}
