/*
 * Robolectric tests for the publish screen, which opens with a note carried in its "note" extra.
 * Static helpers do five jobs: build a note from temporary PNG files, open the screen, fill in the
 * title and body, pass requests and results between the publish screen and the screens it starts,
 * and find rows in lists and dialogs by their visible text. The tests cover the title limit and
 * when the publish button is enabled, the attitude buttons, the picture strip with its add tile, a
 * real publish checked against the API's feed, and the upload list's retry and cancel paths. The
 * uploader's tasks and listeners belong to the whole app, so the upload tests clear its tasks
 * first, and the cancel test removes its listener when done.
 */
package com.obvovan.doutian.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.photo.MessagePickPhotoActivity;
import com.obvovan.doutian.pictureTag.PicturesEditActivity;
import com.obvovan.doutian.upload.UploadManager;
import com.obvovan.doutian.upload.UploadTask;
import com.obvovan.entity.QMedia;
import com.obvovan.util.ListAlertDialog;
import com.velbeno.retrofit.function.ResponseMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The note the photo picker hands to the publish screen: two picked pictures and their crops. */
    public static Note pickedNote() throws Exception {
        // Two pictures is the default, so the strip in `writing` shows two picture tiles followed
        // by the add tile.
        return pickedNote(2);
    }

    /**
     * Keeps the media list and the note images index-aligned. Entry i of each points at the same
     * picked file, and NoteImage i also carries its crop as mImageUrl. Zero pictures gives two
     * empty lists.
     */
    public static Note pickedNote(int pictures) throws Exception {
        Note note = new Note();
        // Both lists must exist before the loop, because the loop adds to them directly.
        note.mMedias = new ArrayList<>();
        note.setNoteImages(new ArrayList<>());
        for (int i = 0; i < pictures; i++) {
            File picked = File.createTempFile("pick", ".png");
            File crop = File.createTempFile("crop", ".png");
            // Writes real PNG content into the empty temp files. The picked picture is 60x40 and
            // its crop is a 40x40 square.
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", crop);
            note.mMedias.add(new QMedia(i, picked.getPath(), 0, 0, QMedia.TYPE_IMAGE));
            NoteImage image = new NoteImage();
            image.mOriginImageUrl = picked.getPath();
            image.mImageUrl = crop.getPath();
            note.getNoteImages().add(image);
        }
        return note;
    }

    public static PublishActivity open(Note note) {
        // The note goes in as a Serializable extra; Robolectric's setup() runs create, start and
        // resume, so the screen is fully shown on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("note", note);
        return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
    }

    /**
     * Setting text on the activity's views runs the same listeners typing would, which is why the
     * fragment's counter and button state react in `writing`.
     */
    public static void write(PublishActivity activity, String title, String body) {
        ((EditText) activity.findViewById(R.id.edit_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edit_text)).setText(body);
    }

    /** Taps a button of the publish screen and starts the screen it asks a result of. */
    public static <T extends Activity> T startFrom(PublishActivity publish, int buttonId, Class<T> screen) {
        // The tap must itself start an activity for result, or `started` finds no request to
        // check.
        publish.findViewById(buttonId).performClick();
        return started(publish, screen);
    }

    /** Starts the screen the publish screen has just asked a result of. */
    public static <T extends Activity> T started(PublishActivity publish, Class<T> screen) {
        // Only peeks at the request, leaving it queued so `returnTo` can consume it later. The
        // target is built from that same intent so it sees the same extras.
        Intent intent = shadowOf(publish).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands what the finished screen gives back to the publish screen that asked for it. */
    public static void returnTo(PublishActivity publish, Activity screen) {
        // The screen must already have called finish, so its result code and data are set.
        // getNextStartedActivityForResult removes the request, so the next call sees the following
        // one. receiveResult uses the request intent to find the request code before
        // onActivityResult runs.
        assertTrue(screen.isFinishing());
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The list of the page shown in a screen's fragment container. */
    public static RecyclerView shownList(Activity screen) {
        // Only direct children of the container are checked, and the first visible one wins.
        // Returns null if the container is empty or every page is hidden.
        ViewGroup pages = screen.findViewById(R.id.container_layout_test);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i).findViewById(R.id.detail_recycler_view);
            }
        }
        return null;
    }

    /** Taps the row of a list that shows this text. */
    public static void tapRow(RecyclerView list, String text) {
        // Searches only the rows currently attached to the RecyclerView, so rows scrolled out of
        // view are never found. On failure, the message lists every visible text in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        fail("no row " + text + " in " + texts(list));
    }

    /** Picks the row with this text from the list dialog shown last. */
    public static void choose(int textRes) {
        // Matches items by their string resource id, not by their displayed text. The click passes
        // a null view, with i as both position and id.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ListAlertDialog.DialogItem) list.getAdapter().getItem(i)).resId == textRes) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no such item");
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects texts depth first, with a parent's text before its children's. The visibility
        // check in both conditions skips whole hidden or GONE subtrees, and empty TextViews add
        // nothing. For example, a visible layout holding "A", an empty TextView and a GONE "B"
        // gives ["A"].
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<Note> feed() throws Exception {
        // Calls the app's API service directly, not through any screen, and takes the list after
        // ResponseMapper through TestSupport.first.
        return TestSupport.first(DoutianApp.getApiService().getHotNoteList("1", "", 50).map(new ResponseMapper<>())).getItems();
    }

    /**
     * Needs an exact title match; an empty feed gives false.
     */
    static boolean inFeed(String title) throws Exception {
        for (Note note : feed()) {
            if (title.equals(note.getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void writing() throws Exception {
        TestSupport.login("13900000011");
        PublishActivity activity = open(pickedNote());
        PublishFragment fragment = activity.publishFragment;
        // The title is longer than 20 characters: the edit keeps 20, and the remaining-length
        // label reads 0. With the body still empty, publishing stays disabled.
        write(activity, "一二三四五六七八九十一二三四五六七八九十多出五个字", "");
        assertEquals(20, fragment.mTitleEdit.length());
        assertEquals("0", fragment.mTitleEditLeftLen.getText().toString());
        assertFalse(fragment.publishButton.isEnabled());
        fragment.mContentEdit.setText("正文");
        assertTrue(fragment.publishButton.isEnabled());

        // Tapping agree and then disagree leaves only disagree selected. The idle lets work posted
        // by the first tap run before the second.
        activity.findViewById(R.id.agree_btn).performClick();
        TestSupport.idleFor(100);
        activity.findViewById(R.id.disagree_btn).performClick();
        assertTrue(fragment.mDisagreeText.isSelected());
        assertFalse(fragment.mAgreeText.isSelected());

        TestSupport.idleFor(100);
        RecyclerView strip = activity.findViewById(R.id.image_gallery);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).findViewById(R.id.item).performClick();
        // Tapping the second picture opens the editor for a result, with index 1.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicturesEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("index", -1));
        strip.getChildAt(2).findViewById(R.id.item).performClick();
        // The add tile uses a plain start rather than start-for-result. It hands the picker the
        // note, whose attitude is 2 after the disagree tap.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessagePickPhotoActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("SOURCE_FROM", 0));
        assertEquals(2, ((Note) add.getSerializableExtra("note")).getAttitude());

        // Deleting tile 0 removes the image and the media at that index together, so the second
        // picture's media is left as the only entry. The strip shrinks to 2 only after the idle
        // lets it lay out.
        String kept = fragment.note.getNoteImages().get(1).mOriginImageUrl;
        strip.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, fragment.note.getNoteImages().size());
        assertEquals(1, fragment.note.mMedias.size());
        assertEquals(kept, fragment.note.mMedias.get(0).path);
        TestSupport.idleFor(100);
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void deletingOneOfNinePicturesLetsAddingAgain() throws Exception {
        TestSupport.login("13900000015");
        // With nine pictures, adapter position 9 is the add tile and its item is GONE. Scrolling
        // there first makes sure the view holder is bound before it is looked up.
        PublishActivity activity = open(pickedNote(9));
        RecyclerView strip = activity.findViewById(R.id.image_gallery);
        strip.scrollToPosition(9);
        TestSupport.idleFor(100);
        assertEquals(View.GONE, strip.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.item).getVisibility());
        // Deleting picture 8 leaves eight, so position 8 becomes a visible add tile. The picker
        // then receives a note with 8 images.
        strip.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.delete).performClick();
        TestSupport.idleFor(100);
        View add = strip.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.item);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessagePickPhotoActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(8, ((Note) pick.getSerializableExtra("note")).getNoteImages().size());
    }

    @Test
    public void publish() throws Exception {
        long me = TestSupport.login("13900000012").mUserId;
        PublishActivity activity = open(pickedNote());
        write(activity, "周末的咖啡", "很好喝");
        // The screen finishes as soon as publish is tapped, while sending goes on in the
        // background, so the feed is polled for up to 10 seconds.
        activity.publishFragment.publishButton.performClick();
        assertTrue(activity.isFinishing());
        TestSupport.waitUntil(() -> inFeed("周末的咖啡"), 10000);
        Note mine = TestSupport.first(DoutianApp.getApiService().getUserNoteList(String.valueOf(me), "", 10).map(new ResponseMapper<>())).getItems().get(0);
        assertEquals("很好喝", mine.getContent());
        assertEquals(2, mine.getNoteImages().size());
        // Once sent, the second image's URL is a web address rather than the local crop path.
        assertTrue(mine.getNoteImages().get(1).mImageUrl.startsWith("http"));
    }

    @Test
    public void failedUploadIsRetriedFromTheList() throws Exception {
        TestSupport.login("13900000013");
        // Empties the uploader's task list left by earlier tests before the home screen's upload
        // list is created.
        DoutianApp.getUploader().tasks.clear();
        View list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.upload_list);
        // Makes the test server fail image uploads until this is set back to 0 below. The error
        // label must appear and the note must stay out of the feed.
        TestSupport.server().failImageUploads(100);
        PublishActivity activity = open(pickedNote());
        write(activity, "重试之后发出", "正文");
        activity.publishFragment.publishButton.performClick();
        TestSupport.waitUntil(() -> texts(list).contains(activity.getString(R.string.upload_error)), 10000);
        assertFalse(inFeed("重试之后发出"));
        TestSupport.server().failImageUploads(0);
        // The retry runs after uploads work again, so the list shows completion, the note reaches
        // the feed, and the finished row then leaves the list.
        list.findViewById(R.id.retry_iv).performClick();
        TestSupport.waitUntil(() -> texts(list).contains(activity.getString(R.string.uploading_complete)), 10000);
        assertTrue(inFeed("重试之后发出"));
        TestSupport.waitUntil(() -> texts(list).isEmpty(), 10000);
    }

    @Test
    public void cancelStopsTheUpload() throws Exception {
        TestSupport.login("13900000014");
        DoutianApp.getUploader().tasks.clear();
        View list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.upload_list);
        CountDownLatch sending = new CountDownLatch(1);
        CountDownLatch canceled = new CountDownLatch(1);
        // Blocks the upload's worker thread on its first progress callback until the test has
        // cancelled, for at most 10 seconds. This holds the upload partway through sending while
        // the abort is tapped. Once `sending` reaches zero, later callbacks pass straight through.
        UploadManager.UploadListener holdFirstBytes = new UploadManager.UploadListener() {
            public void onStatusChanged(UploadTask task) {
            }

            public void onProgressChanged(UploadTask task) {
                // Only a thread other than the main one is held. The test itself runs its taps and
                // waits on the main looper, so blocking there would stall it.
                if (Looper.myLooper() != Looper.getMainLooper() && sending.getCount() > 0) {
                    sending.countDown();
                    try {
                        canceled.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
        // Registered before publishing so the listener sees the very first progress event.
        DoutianApp.getUploader().listeners.add(holdFirstBytes);
        PublishActivity activity = open(pickedNote());
        write(activity, "取消的笔记", "正文");
        activity.publishFragment.publishButton.performClick();
        // Matches against the joined text because the uploading label may be only part of a longer
        // row text.
        TestSupport.waitUntil(() -> sending.getCount() == 0 && texts(list).toString().contains(activity.getString(R.string.uploading)), 10000);
        list.findViewById(R.id.abort_iv).performClick();
        choose(R.string.cancel_upload);
        // The worker is released only after cancel was chosen, so it resumes into a cancelled
        // task.
        canceled.countDown();
        TestSupport.idleFor(2000);
        // Removed so later tests in the app-wide uploader are not held.
        DoutianApp.getUploader().listeners.remove(holdFirstBytes);
        assertTrue(texts(list).isEmpty());
        assertFalse(inFeed("取消的笔记"));
    }
}
