/*
 * Drives the collection-folder screens under Robolectric, seeding users, folders and collected
 * notes through the app's API service and then reading the cards, texts and started intents that
 * the screens show. The static helpers create and read folders, launch a screen with start, and
 * find the collections page inside a profile pager. Each test logs in through
 * NoteDetailTest.newUser, so whatever the API calls create belongs to the user logged in at that
 * moment. Every screen launched here is added to the static NoteDetailTest.OPEN list, and
 * closeScreens destroys them all after each test.
 */
package com.obvovan.doutian.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.detail.NoteDetailTest;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.profile.ProfileActivity;
import com.obvovan.doutian.profile.ProfileTest;
import com.obvovan.doutian.widget.SlipSwitchButton;
import com.obvovan.image.KwaiImageView;
import com.obvovan.webview.WebViewActivity;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collection folders: the profile's collections tab, creating, opening and editing a folder,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectFolderTest {

    /**
     * Runs NoteDetailTest's teardown so the shared OPEN list is destroyed and emptied. A throwaway
     * instance is needed only because closeScreens is an instance method; the list itself is
     * static.
     */
    @After
    public void closeScreens() {
        new NoteDetailTest().closeScreens();
    }

    /**
     * Creates a folder for the logged-in user with an empty description and a view range of 0, and
     * returns its id. TestSupport.first waits for the first emitted value, and the mapped response
     * supplies the folder id.
     */
    static String folder(String title) {
        return TestSupport.first(DoutianApp.getApiService().createCollect(title, "", 0)
                .map(new ResponseMapper<>())).getCollectFolderId();
    }

    /**
     * Collects the note into the folder, passing the note's own id and its author's id. The
     * response is awaited but not checked.
     */
    static void collect(Note note, String folderId) {
        TestSupport.first(DoutianApp.getApiService().collect(note.getNoteId(), note.getUserId(), folderId, 1));
    }

    /**
     * Reads a folder back, passing the id of whoever is logged in at call time along with the
     * folder id.
     */
    static CollectInfo onServer(String folderId) {
        return TestSupport.first(DoutianApp.getApiService().getCollectDetail(
                String.valueOf(DoutianApp.currentUser.getUserId()), folderId).map(new ResponseMapper<>())).getCollectDetailData();
    }

    /**
     * setup() takes the activity through create, start and resume. The controller goes into OPEN
     * so teardown destroys it, and the idle second gives loads started during setup time to finish
     * before the caller reads views.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        NoteDetailTest.OPEN.add(screen);
        TestSupport.idleFor(1000);
        return screen.get();
    }

    /** The collections tab of a user's profile, as an author link opens it. */
    static CollectFragment collectionsTab(String userId) throws Exception {
        ProfileActivity profile = start(ProfileActivity.class, ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), userId));
        // The profile's first fragment holds the pager that collections switches to its second
        // page.
        return collections(profile.getSupportFragmentManager().getFragments().get(0));
    }

    /** The logged-in user's folders: the me tab's collections tab, in its owner mode. */
    static CollectFragment ownFolders() throws Exception {
        // The me tab's current fragment holds the same kind of pager, shown here for the logged-in
        // user.
        return collections(ProfileTest.meTab().mTabView.getCurrentFragment());
    }

    /** The second page of a profile's pager. */
    static CollectFragment collections(Fragment profile) throws Exception {
        ((ViewPager) profile.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The pager needs idle time after the switch before the collections page is attached as a
        // child fragment.
        TestSupport.idleFor(500);
        // The page is found by type among the child fragments, not by index.
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (page instanceof CollectFragment) {
                return (CollectFragment) page;
            }
        }
        // Reached only when no attached child fragment is a CollectFragment.
        throw new AssertionError("no collections tab");
    }

    /**
     * Returns only the children the RecyclerView has laid out right now, not every adapter item.
     * The result therefore depends on screen size and scroll position, which the first test uses
     * to reach the last card.
     */
    static List<View> cards(CollectFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /**
     * Throws if the id is not found or the view is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Fills the edit screen and saves it; returns the screen. */
    static CollectEditActivity edit(Intent intent, String title, String description, boolean secret) throws Exception {
        // Clicking right_btn saves the folder. The screen is expected to finish at once, and the
        // returned activity still holds its result for callers that forward it.
        CollectEditActivity edit = start(CollectEditActivity.class, intent);
        ((EditText) edit.findViewById(R.id.edit_title)).setText(title);
        ((EditText) edit.findViewById(R.id.edit_text)).setText(description);
        ((SlipSwitchButton) edit.findViewById(R.id.switch_button)).setSwitch(secret);
        edit.findViewById(R.id.right_btn).performClick();
        assertTrue(edit.isFinishing());
        return edit;
    }

    /** A screen tall enough for three cards: the list loads on when the third-last card is in view. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void collectionsTabShowsCardsPagesAndRefreshes() throws Exception {
        // The phone number is kept so the test can log back in as the owner after viewing as a
        // visitor.
        String ownerPhone = NoteDetailTest.newUser("收藏家");
        String owner = String.valueOf(DoutianApp.currentUser.getUserId());
        // One folder gets three notes and five empty folders follow, six in all. The list is
        // expected newest first, so 夹子5 heads it and 旅行 comes last.
        String trip = folder("旅行");
        for (int i = 0; i < 3; i++) {
            collect(NoteDetailTest.publish("风景" + i), trip);
        }
        for (int i = 1; i <= 5; i++) {
            folder("夹子" + i);
        }
        // A visitor is logged in before opening, so the owner's tab is viewed from another
        // account.
        NoteDetailTest.newUser("访客");
        CollectFragment tab = collectionsTab(owner);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // All six items must reach the adapter. Per the test's note, that can take another page,
        // which loads when the third-last card comes into view.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 6, 5000);
        assertEquals("夹子5", text(cards(tab).get(0), R.id.title));
        // Scrolling 5000 px past the end lays out the final card, so the last laid-out child is
        // the oldest folder.
        list.scrollBy(0, 5000);
        View last = cards(tab).get(cards(tab).size() - 1);
        assertEquals("旅行", text(last, R.id.title));
        assertEquals("3 篇笔记", text(last, R.id.number));
        // A controller on image_3 shows that the third cover slot was given an image for the
        // folder's three notes.
        assertNotNull(((KwaiImageView) last.findViewById(R.id.image_3)).getController());

        // The list goes back to the top before the pull gesture. The owner logs in again to add a
        // folder, while the tab still shows the owner's id.
        list.scrollBy(0, -5000);
        TestSupport.login(ownerPhone);
        folder("新夹子");
        View refresh = tab.getView().findViewById(R.id.refresh_layout);
        long time = SystemClock.uptimeMillis();
        // A synthetic drag: down at y=10, a move 100 ms later to y=600, then up at 200 ms, pulls
        // the refresh layout down by 590 px.
        refresh.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.onTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refresh.onTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        // After the refresh, the folder created last must head the list.
        TestSupport.waitUntil(() -> "新夹子".equals(text(cards(tab).get(0), R.id.title)), 5000);
    }

    @Test
    public void ownerCreatesAPrivateFolderFromTheList() throws Exception {
        NoteDetailTest.newUser("收藏家");
        // In owner mode the list shows right_layout, the create button.
        CollectFragment list = ownFolders();
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.right_layout).getVisibility());
        list.getView().findViewById(R.id.right_layout).performClick();
        // The create button starts the edit screen for a result with request code 1009.
        // Robolectric records that intent rather than running it, so the test launches it itself.
        ShadowActivity.IntentForResult create = shadowOf(list.getActivity()).getNextStartedActivityForResult();
        assertEquals(1009, create.requestCode);

        // Saving a secret folder must bring one card with private_tips visible into the open list.
        edit(create.intent, "咖啡馆", "好喝的店", true);
        TestSupport.waitUntil(() -> cards(list).size() == 1, 5000);
        View card = cards(list).get(0);
        assertEquals("咖啡馆", text(card, R.id.title));
        assertEquals(View.VISIBLE, card.findViewById(R.id.private_tips).getVisibility());
        // The saved copy is read back from a list request of size 5 with an empty cursor. The
        // secret switch comes back as mViewRange 1.
        CollectInfo saved = TestSupport.first(DoutianApp.getApiService().collectList(
                String.valueOf(DoutianApp.currentUser.getUserId()), 5, "").map(new ResponseMapper<>())).mList.get(0);
        assertEquals("好喝的店", saved.mDescription);
        assertEquals(1, saved.mViewRange);
    }

    @Test
    public void overLongTitleIsCutToTwelve() throws Exception {
        NoteDetailTest.newUser("收藏家");
        // The edit screen is opened with a null second argument, and the result is a new folder
        // once saved.
        Intent intent = CollectEditActivity.newIntent(RuntimeEnvironment.getApplication(), null);
        CollectEditActivity edit = start(CollectEditActivity.class, intent);
        EditText title = edit.findViewById(R.id.edit_title);
        // Fifteen characters are typed, and the field keeps only the first twelve. The length
        // counter then reads "0".
        title.setText("一二三四五六七八九十一二三四五");
        assertEquals("一二三四五六七八九十一二", title.getText().toString());
        assertEquals("0", text(edit.getWindow().getDecorView(), R.id.edit_title_left_length));
        EditText description = edit.findViewById(R.id.edit_text);
        // A 70-char array of NULs, with each one replaced by 字, gives 70 characters, and the
        // description field keeps 60.
        description.setText(new String(new char[70]).replace('\0', '字'));
        assertEquals(60, description.getText().length());
        edit.findViewById(R.id.right_btn).performClick();
        // The save is asynchronous, so the test waits for the first folder to appear on the server
        // before checking that its stored title is the 12-character cut.
        TestSupport.waitUntil(() -> !TestSupport.first(DoutianApp.getApiService().collectList(
                String.valueOf(DoutianApp.currentUser.getUserId()), 5, "").map(new ResponseMapper<>())).mList.isEmpty(), 5000);
        assertEquals("一二三四五六七八九十一二", TestSupport.first(DoutianApp.getApiService().collectList(
                String.valueOf(DoutianApp.currentUser.getUserId()), 5, "").map(new ResponseMapper<>())).mList.get(0).mTitle);
    }

    @Test
    public void folderDetailShowsItsNotes() throws Exception {
        NoteDetailTest.newUser("收藏家");
        String owner = String.valueOf(DoutianApp.currentUser.getUserId());
        // Two notes go into 美食 as the owner. The visitor then opens the owner's tab, where that
        // folder is the only card.
        String food = folder("美食");
        collect(NoteDetailTest.publish("面馆"), food);
        collect(NoteDetailTest.publish("甜品"), food);
        NoteDetailTest.newUser("访客");
        CollectFragment tab = collectionsTab(owner);
        cards(tab).get(0).performClick();
        // The card click is recorded as a started intent, and the test launches that intent as the
        // folder detail screen.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CollectNoteListActivity.class.getName(), open.getComponent().getClassName());

        CollectNoteListActivity detail = start(CollectNoteListActivity.class, open);
        View root = detail.getWindow().getDecorView();
        TestSupport.waitUntil(() -> "美食".equals(text(root, R.id.name)), 5000);
        assertTrue(text(root, R.id.collect_des).endsWith("2 篇笔记"));
        // For a visitor, the folder's edit entry must be gone.
        assertEquals(View.GONE, root.findViewById(R.id.collect_edit).getVisibility());
        root.findViewById(R.id.right_btn).performClick();
        TestSupport.idleFor(300);
        // right_btn shows the menu fragment tagged CollectDetailFragment, and its operation 0
        // starts WebViewActivity.
        NoteDetailTest.operate((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CollectDetailFragment"), 0);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // Returns false until a CollectNoteListFragment with an adapter is attached. It then
        // passes once that adapter holds at least the two collected notes.
        TestSupport.waitUntil(() -> {
            for (Fragment page : detail.detailFragment.getChildFragmentManager().getFragments()) {
                if (page instanceof CollectNoteListFragment && ((CollectNoteListFragment) page).seriesRecyclerView.getAdapter() != null) {
                    return ((CollectNoteListFragment) page).seriesRecyclerView.getAdapter().getItemCount() >= 2;
                }
            }
            return false;
        }, 5000);
    }

    @Test
    public void ownerEditsAFolderAndTheDetailShowsIt() throws Exception {
        NoteDetailTest.newUser("收藏家");
        // The owner stays logged in throughout, so the folder's detail shows the edit entry.
        String id = folder("旧名字");
        CollectFragment list = ownFolders();
        TestSupport.waitUntil(() -> cards(list).size() == 1, 5000);
        cards(list).get(0).performClick();
        CollectNoteListActivity detail = start(CollectNoteListActivity.class, shadowOf(list.getActivity()).getNextStartedActivity());
        View root = detail.getWindow().getDecorView();
        TestSupport.waitUntil(() -> "旧名字".equals(text(root, R.id.name)), 5000);
        assertEquals(View.VISIBLE, root.findViewById(R.id.collect_edit).getVisibility());

        root.findViewById(R.id.collect_edit).performClick();
        // The edit screen is requested for a result and filled through edit, which saves and
        // finishes it.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        CollectEditActivity edit = edit(request.intent, "新名字", "换个说法", false);
        // Robolectric does not pass results between activities, so the edit screen's result code
        // and intent are handed to the detail screen. The name and introduce texts must update
        // from that result alone.
        shadowOf(detail).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新名字", text(root, R.id.name));
        assertEquals("换个说法", text(root, R.id.introduce));
        // The server copy updates asynchronously, so the new title is awaited and the description
        // is then checked to be non-empty.
        TestSupport.waitUntil(() -> "新名字".equals(onServer(id).mTitle), 5000);
        assertFalse(onServer(id).mDescription.isEmpty());
    }
}
