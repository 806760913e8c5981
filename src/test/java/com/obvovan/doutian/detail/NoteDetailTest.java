/*
 * Helpers and tests for the note detail screen. newUser and publish seed accounts and notes
 * through the app's API services, open launches DetailActivity with the intent
 * Navigator.openNoteDetail starts, and reload rereads the note as the logged-in user sees it.
 * Tests tap views, then wait for both server state and screen text to agree. OPEN is a static list
 * shared with the other test classes, and every screen they launch goes into it. The @After method
 * destroys every registered screen, so none outlive its test. Data always belongs to whichever
 * user newUser or TestSupport.login logged in last.
 */
package com.obvovan.doutian.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.collect.CollectDetailFragment;
import com.obvovan.doutian.collect.CollectNoteListActivity;
import com.obvovan.doutian.model.ImageTag;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.pictureTag.views.TagImageView;
import com.obvovan.doutian.profile.ProfileActivity;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.doutian.publish.PublishActivity;
import com.obvovan.doutian.upload.NoteUploader;
import com.obvovan.photo.Navigator;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The note detail screen, opened as a feed card opens it (Navigator.openNoteDetail), against the
 * server stand-in. Native graphics decode the drawables as a device does: the 赞美 tag of a note's
 * title is drawn with an image that must be a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteDetailTest {
    /**
     * Counts users created in this JVM and is never reset, so each call to newUser gets a
     * different middle part of its phone number.
     */
    private static int sUsers;

    /** Logs in a new user with a nickname of its own and returns the phone number. */
    public static String newUser(String name) {
        // Seven fixed digits, the counter padded to four digits, and the last digit of nanoTime.
        // With the counter at 3 and nanoTime ending in 7, the phone is 135792400037, and
        // substring(7) adds "00037" to the nickname.
        String phone = "1357924" + String.format("%04d", ++sUsers) + (System.nanoTime() % 10);
        TestSupport.login(phone);
        String nickname = name + phone.substring(7);
        // The nickname is saved on the server and in the local currentUser, so screens show it
        // without a reload. It is joined into the JSON body as it is, so it must not hold
        // characters that JSON needs escaped.
        TestSupport.first(DoutianApp.getAccountApiService()
                .updateProfile("{\"userName\":\"" + nickname + "\"}").map(new ResponseMapper<>()));
        DoutianApp.currentUser.startEdit().setNickName(nickname).commitChanges();
        return phone;
    }

    /** Publishes, as the logged-in user, a note with a tagged picture, a #tag and a place. */
    public static Note publish(String title) throws Exception {
        // A 60×40 RGB PNG in a temp file gives the upload a real image file to send.
        File png = File.createTempFile("note", ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        NoteImage image = new NoteImage();
        image.mImageUrl = png.getPath();
        // One image tag named 咖啡 sits at the picture's centre, and the detail test reads that name
        // back from the tag view.
        image.mImageTags = Collections.singletonList(new ImageTag("咖啡", 1, 0.5f, 0.5f, 0));
        LocationResponse.Location place = new LocationResponse.Location();
        place.mName = "外滩";
        Note note = new Note();
        note.setTitle(title);
        // The content holds one #…[话题]# topic, which the detail test expects to become exactly one
        // ClickableSpan.
        note.setContent("好喝 #美食[话题]# 推荐");
        // The AGREE attitude is what the tests see as the 赞美 prefix on the detail title.
        note.setAttitude(Note.AGREE);
        note.setNoteImages(Collections.singletonList(image));
        note.setNoteTextTags(Collections.singletonList(new TextTag("美食", null, TextTag.TEXT_TAG)));
        note.mLocation = place;
        // upload(null) is awaited through TestSupport.first. The user's note list is then asked
        // for one item, and the new note is taken as its first entry.
        TestSupport.first(new NoteUploader(DoutianApp.getUploadService(), note).upload(null));
        return TestSupport.first(DoutianApp.getApiService().getUserNoteList(
                String.valueOf(DoutianApp.currentUser.getUserId()), "", 1).map(new ResponseMapper<>())).getItems().get(0);
    }

    /** The note as the server now tells the logged-in user. */
    public static Note reload(Note note) {
        // The request is made as the logged-in user, so the like, collect and follow fields
        // reflect that user.
        return TestSupport.first(DoutianApp.getApiService().getNoteDetail(note.getUserId(), note.getNoteId())
                .map(new ResponseMapper<>())).mNote;
    }

    /** Opens the detail screen from a card, as Navigator does, and waits for note/detail and comment/list. */
    public static DetailFragment open(Note note) throws Exception {
        // A bare Activity stands in as the launching screen. Navigator records the detail intent,
        // and the test builds DetailActivity from it because Robolectric does not start it.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openNoteDetail(feed, note);
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup();
        OPEN.add(detail);
        // The 1.5 s idle leaves time for the note detail and comment list requests to return
        // before callers read views.
        TestSupport.idleFor(1500);
        return detail.get().fragment;
    }

    /** Screens opened by a test are closed after it, so they stop hearing the app's events. */
    public static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @After
    public void closeScreens() {
        // Controllers are destroyed in the order they were opened, and the list is cleared so the
        // next test starts empty.
        for (ActivityController<?> screen : OPEN) {
            screen.destroy();
        }
        OPEN.clear();
    }

    /**
     * Each call consumes one started intent, so consecutive calls return successive launches.
     */
    static Intent next(DetailFragment fragment) {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** Clicks the row of the latest ListAlertDialog that shows the text. */
    public static void chooseInDialog(String text) {
        // Rows are built through the adapter's getView for every position, so the match does not
        // depend on layout. The text must match exactly; the first match is clicked with its
        // position as id, and the method throws when none matches.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.qlist_alert_dialog_item_text)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void detailShowsHeaderPicturesAndFadesTheTopBar() throws Exception {
        // The author publishes, and a second user adds three comments before opening the note.
        newUser("作者");
        Note note = publish("一家咖啡馆");
        assertEquals(Note.AGREE, note.getAttitude());
        newUser("读者");
        for (int i = 0; i < 3; i++) {
            TestSupport.first(DoutianApp.getApiService().addComment(note.getNoteId(), note.getUserId(), "不错" + i, null, null, 0));
        }
        DetailFragment fragment = open(note);
        View root = fragment.getView();

        assertEquals("赞美 一家咖啡馆", ((TextView) root.findViewById(R.id.note_title)).getText().toString());
        assertEquals(note.mUserInfo.mUserName, ((TextView) root.findViewById(R.id.name)).getText().toString());
        assertEquals("外滩", ((TextView) root.findViewById(R.id.location)).getText().toString());
        assertFalse(((TextView) root.findViewById(R.id.date)).getText().toString().isEmpty());
        CharSequence text = ((TextView) root.findViewById(R.id.text)).getText();
        // The single topic in the content must yield exactly one clickable span.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length);
        // "1/1" matches the one picture that publish uploads.
        assertEquals("1/1", ((TextView) root.findViewById(R.id.text_indicator)).getText().toString());
        TagImageView picture = root.findViewById(R.id.detail_view_pager).findViewById(R.id.image);
        assertEquals("咖啡", picture.tagGroups.get(0).getTags().get(0).name);
        assertEquals("关注", ((TextView) root.findViewById(R.id.follow_text)).getText().toString());

        View topBg = root.findViewById(R.id.detail_top_bg);
        // The top background starts hidden. After scrolling the list 3000 px it must be shown with
        // an alpha above zero, along with the small top avatar.
        assertEquals(View.GONE, topBg.getVisibility());
        ((RecyclerView) root.findViewById(R.id.recycler_view)).scrollBy(0, 3000);
        TestSupport.idleFor(200);
        assertEquals(View.VISIBLE, topBg.getVisibility());
        assertTrue(topBg.getAlpha() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.avatar_top).getVisibility());
    }

    /** The message list opens a note by its author's id and its id only. */
    @Test
    public void openedByIdsLoadsTheNoteAndItsComments() throws Exception {
        // Only the author id and note id are put in the intent, so the screen has to load the note
        // itself.
        newUser("作者");
        Note note = publish("按编号打开");
        TestSupport.first(DoutianApp.getApiService().addComment(note.getNoteId(), note.getUserId(), "沙发", null, null, 0));
        newUser("读者");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailFragment.USER_ID_EXTRA, note.getUserId())
                .putExtra(DetailFragment.NOTE_ID_EXTRA, note.getNoteId());
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        OPEN.add(detail);
        View root = detail.get().findViewById(android.R.id.content);
        // The title view is checked for null first, since the lookup can run before the note has
        // loaded.
        TestSupport.waitUntil(() -> root.findViewById(R.id.note_title) != null
                && "赞美 按编号打开".contentEquals(((TextView) root.findViewById(R.id.note_title)).getText()), 5000);
        // Two adapter items means the header plus the one comment row.
        TestSupport.waitUntil(() -> detail.get().fragment.commentAdapter.getItemCount() == 2, 5000);
        assertEquals("评论 1", ((TextView) root.findViewById(R.id.bottom_comment)).getText().toString());
    }

    @Test
    public void recreatedDetailScreenShowsOneNote() throws Exception {
        newUser("作者");
        Note note = publish("重建之后");
        open(note);
        // recreate() rebuilds the screen. Exactly one fragment must remain, and the activity's
        // fragment field must point to that same one.
        DetailActivity detail = (DetailActivity) OPEN.get(0).recreate().get();
        TestSupport.idleFor(1000);
        List<Fragment> shown = detail.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertSame(shown.get(0), detail.fragment);
        assertEquals("赞美 重建之后", ((TextView) detail.fragment.getView().findViewById(R.id.note_title)).getText().toString());
    }

    @Test
    public void likeThenDislike() throws Exception {
        newUser("作者");
        Note other = publish("另一篇");
        Note note = publish("赞和踩");
        newUser("读者");
        // The other note's screen stays open behind, and a like on the front screen must leave its
        // title as it was.
        DetailFragment behind = open(other);
        DetailFragment fragment = open(note);
        TextView like = fragment.getView().findViewById(R.id.bottom_like);
        fragment.getView().findViewById(R.id.like_layout).performClick();
        TestSupport.waitUntil(() -> reload(note).getLikeCount() == 1, 5000);
        TestSupport.waitUntil(() -> like.getText().toString().equals("赞 1"), 5000);
        assertEquals("赞美 另一篇", ((TextView) behind.getView().findViewById(R.id.note_title)).getText().toString());

        // Disliking after liking must take the like back, so the like count returns to 0 while the
        // dislike count becomes 1.
        fragment.getView().findViewById(R.id.dislike_layout).performClick();
        TestSupport.waitUntil(() -> reload(note).getDislikeCount() == 1, 5000);
        assertEquals(0, reload(note).getLikeCount());
        TestSupport.waitUntil(() -> like.getText().toString().equals("赞 0"), 5000);
        assertEquals("踩 1", ((TextView) fragment.getView().findViewById(R.id.bottom_dislike)).getText().toString());
    }

    @Test
    public void followThenUnfollowAfterConfirmAndOpenTheAuthor() throws Exception {
        newUser("作者");
        Note note = publish("关注作者");
        newUser("读者");
        DetailFragment fragment = open(note);
        View follow = fragment.getView().findViewById(R.id.follow_button);
        // The first tap follows directly. The second tap asks for confirmation through a list
        // dialog before unfollowing.
        follow.performClick();
        TestSupport.waitUntil(() -> UserInfo.isFollowed(reload(note).mUserInfo.mRelation), 5000);
        TestSupport.waitUntil(follow::isSelected, 5000);

        follow.performClick();
        chooseInDialog("取消关注");
        TestSupport.waitUntil(() -> !UserInfo.isFollowed(reload(note).mUserInfo.mRelation), 5000);

        // The author area opens ProfileActivity, and the author's id must be among its extras.
        fragment.getView().findViewById(R.id.user_layout).performClick();
        Intent profile = next(fragment);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getExtras().toString().contains(note.getUserId()));
    }

    @Test
    public void collectIntoAFolderOpenItFromTheBannerThenUncollect() throws Exception {
        newUser("作者");
        Note other = publish("别的笔记");
        Note note = publish("收藏它");
        newUser("读者");
        // The reader owns one folder, 旅行, which becomes the single row in the collect picker.
        TestSupport.first(DoutianApp.getApiService().createCollect("旅行", "", 0).map(new ResponseMapper<>()));
        open(other);
        // The first screen is paused before the second opens, so only the front screen is resumed.
        OPEN.get(0).pause();
        DetailFragment fragment = open(note);
        fragment.getView().findViewById(R.id.collect_layout).performClick();
        TestSupport.idleFor(1000);
        RecyclerView folders = fragment.addCollectFragment.getView().findViewById(R.id.recycler_view);
        // The picker's list is measured and laid out at 480×800 by hand, so a view holder exists
        // for position 0.
        folders.measure(0, 0);
        folders.layout(0, 0, 480, 800);
        assertEquals(1, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();

        TestSupport.waitUntil(() -> reload(note).mCollectStatus == 1, 5000);
        // Collecting one note must not change the other note's status.
        assertEquals(0, reload(other).mCollectStatus);
        View banner = fragment.getView().findViewById(R.id.collect_success);
        TestSupport.waitUntil(() -> banner.getVisibility() == View.VISIBLE, 5000);
        assertEquals("旅行", ((TextView) fragment.getView().findViewById(R.id.collect_folder_name)).getText().toString());
        banner.performClick();
        assertEquals(CollectNoteListActivity.class.getName(), next(fragment).getComponent().getClassName());

        // Tapping collect again uncollects: the server status returns to 0 and the banner goes.
        fragment.getView().findViewById(R.id.collect_layout).performClick();
        TestSupport.waitUntil(() -> reload(note).mCollectStatus == 0, 5000);
        TestSupport.waitUntil(() -> banner.getVisibility() == View.GONE, 5000);
    }

    @Test
    public void createAFolderWhileCollecting() throws Exception {
        newUser("作者");
        Note note = publish("新收藏夹");
        newUser("读者");
        DetailFragment fragment = open(note);
        fragment.getView().findViewById(R.id.collect_layout).performClick();
        TestSupport.idleFor(500);
        // The create entry shows a dialog. Confirming a title creates the folder and collects the
        // note into it.
        fragment.addCollectFragment.getView().findViewById(R.id.create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("好店");
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
        TestSupport.waitUntil(() -> reload(note).mCollectStatus == 1, 5000);
        String me = String.valueOf(DoutianApp.currentUser.getUserId());
        assertEquals("好店", TestSupport.first(DoutianApp.getApiService().collectList(me, 5, "")
                .map(new ResponseMapper<>())).mList.get(0).mTitle);
        TestSupport.waitUntil(() -> fragment.getView().findViewById(R.id.collect_success).getVisibility() == View.VISIBLE, 5000);
        fragment.getView().findViewById(R.id.collect_success).performClick();
        // The banner opens the folder with the current user's id as EXTRA_USER_ID.
        assertEquals(me, next(fragment).getStringExtra(CollectDetailFragment.EXTRA_USER_ID));
    }

    @Test
    public void authorMenuEditsAndDeletes() throws Exception {
        newUser("作者");
        Note note = publish("我的笔记");
        DetailFragment fragment = open(note);
        View menu = fragment.getView().findViewById(R.id.right_btn);
        // The author sees the menu on their own note.
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.performClick();
        TestSupport.idleFor(300);
        // Operation 0 of the menu tagged "operate" starts PublishActivity with the note serialized
        // under "note".
        operate((DialogFragment) fragment.getFragmentManager().findFragmentByTag("operate"), 0);
        Intent edit = next(fragment);
        assertEquals(PublishActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(note.getNoteId(), ((Note) edit.getSerializableExtra("note")).getNoteId());

        menu.performClick();
        TestSupport.idleFor(300);
        // Operation 1 deletes: the screen finishes, and the author's note list on the server
        // becomes empty.
        operate((DialogFragment) fragment.getFragmentManager().findFragmentByTag("operate"), 1);
        assertTrue(fragment.getActivity().isFinishing());
        TestSupport.waitUntil(() -> TestSupport.first(DoutianApp.getApiService().getUserNoteList(
                note.getUserId(), "", 10).map(new ResponseMapper<>())).getItems().isEmpty(), 5000);
    }

    /** Taps an operation of a shown BottomPopFragment. */
    public static void operate(DialogFragment pop, int position) {
        // The operations list is measured and laid out at 480×200 so the holder at the position
        // exists. A position outside the laid-out rows gives a null holder.
        RecyclerView operations = pop.getDialog().findViewById(R.id.operate_recyclerview);
        operations.measure(0, 0);
        operations.layout(0, 0, 480, 200);
        operations.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void loggedOutActionsOpenLogin() throws Exception {
        newUser("作者");
        Note note = publish("未登录");
        // After logout, each of the like, collect and comment buttons must offer login. That offer
        // is dismissed before the next tap.
        DoutianApp.currentUser.logout();
        DetailFragment fragment = open(note);
        for (int id : new int[]{R.id.like_layout, R.id.collect_layout, R.id.comment_layout}) {
            fragment.getView().findViewById(id).performClick();
            TestSupport.loginOffered(fragment.getActivity()).dismiss();
            TestSupport.idleFor(100);
        }
        TestSupport.idleFor(500);
        // None of the taps may have reached the server as a like or a collect.
        assertEquals(0, reload(note).getLikeCount());
        assertEquals(0, reload(note).getCollectCount());
    }
}
