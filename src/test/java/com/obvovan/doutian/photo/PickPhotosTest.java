/*
 * Runs the photo flow: the publish tab of the home screen, the multi-photo picker grid, the tag
 * editor, the crop screen and the single-photo album selector. Robolectric runs with native
 * graphics here, so the JPEGs written for a test really encode, decode and keep their EXIF tags.
 * Before each test a MediaStoreProvider is registered under the media store authority. addPhoto
 * writes a JPEG, inserts its path into that provider and gives each new file a later modification
 * time, which fixes the newest-first order of the grid. openPicker must be called after the photos
 * are added; it grants the storage permission and waits until the grid holds the photos plus one
 * camera cell. Activities the app starts are not launched, so started takes their intents from the
 * shadow's queue and the tests build or answer them by hand.
 */
package com.obvovan.doutian.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.activity.record.MediaSelectorActivity;
import com.obvovan.doutian.TextTag.TextTagSelectActivity;
import com.obvovan.doutian.library.TabView;
import com.obvovan.doutian.model.ImageTag;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.pictureTag.PicturesEditActivity;
import com.obvovan.doutian.pictureTag.tagview.TagView;
import com.obvovan.doutian.pictureTag.views.TagImageView;
import com.obvovan.doutian.publish.PublishActivity;
import com.obvovan.stub.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking and editing photos, from the publish button of the home tab bar, with photos in the
 * media store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotosTest {

    @Before
    public void setUp() {
        // Registered anew for every test, so each test sees only the photos it adds itself.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void picksPhotosWithNumberedBadgesAndPreviewsThem() throws Exception {
        // a.jpg is the oldest of the three, so with newest first the grid holds c at cell 1, b at
        // 2 and a at 3.
        addPhoto("a.jpg", 400, 300, 0);
        addPhoto("b.jpg", 400, 300, 0);
        addPhoto("c.jpg", 400, 300, 0);
        // 4 cells = 3 photos + the camera cell at position 0.
        MessagePickPhotoActivity picker = openPicker(4);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // The camera cell has no select box.
        assertEquals(View.GONE, cell(grid, 0).mSelectWrapper.getVisibility());
        // Badges count in pick order, not grid order: cell 3 is picked first and shows "1", cell 1
        // shows "2", and the unpicked cell 2 shows nothing.
        cell(grid, 3).mSelectWrapper.performClick();
        cell(grid, 1).mSelectWrapper.performClick();
        assertEquals("1", cell(grid, 3).mSelectBtn.getText().toString());
        assertEquals("2", cell(grid, 1).mSelectBtn.getText().toString());
        assertEquals("", cell(grid, 2).mSelectBtn.getText().toString());
        TextView next = picker.findViewById(R.id.right_btn);
        assertEquals("下一步(2)", next.getText().toString());

        // Tapping the preview area of a cell opens the fullscreen fragment tagged "photo_preview";
        // the idle time lets that transaction run.
        cell(grid, 2).mPreviewWrapper.performClick();
        TestSupport.idleFor(300);
        FullscreenPickPhotoFragment preview = (FullscreenPickPhotoFragment) picker.getSupportFragmentManager().findFragmentByTag("photo_preview");
        assertEquals(3, preview.mediaList.size());
        // The preview's list leaves out the camera cell, so grid position 2 is list index 1.
        assertEquals(preview.mediaList.get(1), preview.getCurrentMedia());
        // Picking inside the preview adds a third pick, which the grid has to show as badge "3"
        // once the preview is gone.
        preview.mSelectedWrapper.performClick();
        assertEquals("下一步(3)", preview.mRightBtn.getText().toString());
        // Back closes only the preview fragment; the 500 ms idle lets the grid rebind its badges
        // and count.
        picker.onBackPressed();
        TestSupport.idleFor(500);
        assertEquals("3", cell(grid, 2).mSelectBtn.getText().toString());
        assertEquals("下一步(3)", next.getText().toString());
    }

    @Test
    public void allowsNinePhotosAtMost() throws Exception {
        for (int i = 0; i < 10; i++) {
            addPhoto("p" + i + ".jpg", 40, 30, 0);
        }
        // 10 photos + the camera cell.
        MessagePickPhotoActivity picker = openPicker(11);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        for (int i = 1; i <= 10; i++) {
            // Scrolling first makes sure the cell has a bound holder before cell looks it up.
            grid.scrollToPosition(i);
            cell(grid, i).mSelectWrapper.performClick();
        }
        // The tenth pick is refused with a toast, and the count stays at 9.
        assertEquals("最多只能选择9张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("下一步(9)", ((TextView) picker.findViewById(R.id.right_btn)).getText().toString());
    }

    @Test
    public void nextTurnsAndCropsEachPickForTheTagEditor() throws Exception {
        // Stored as 400x300 with an EXIF tag for a 90-degree turn, so it is meant to be read as
        // 300x400.
        addPhoto("turned.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_90);
        addPhoto("square.jpg", 300, 300, 0);
        addPhoto("wide.jpg", 600, 300, 0);
        MessagePickPhotoActivity picker = openPicker(4);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        for (int i = 1; i <= 3; i++) {
            cell(grid, i).mSelectWrapper.performClick();
        }
        picker.findViewById(R.id.right_btn).performClick();
        ShadowActivity.IntentForResult editor = started(picker, PicturesEditActivity.class);
        // The editor is started for a result with request code 1003.
        assertEquals(1003, editor.requestCode);
        List<NoteImage> images = ((Note) editor.intent.getSerializableExtra("note")).getNoteImages();
        // Built in the note's image order, each entry as origin name=width x height.
        String sizes = "";
        for (NoteImage image : images) {
            File file = new File(image.mImageUrl);
            // Each prepared picture is written as a new file into DoutianApp.imageDir;
            // mOriginImageUrl keeps the path of the source photo.
            assertEquals(DoutianApp.imageDir, file.getParentFile());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The Options object is only filled with the decoded size that the sizes line reads.
            BitmapFactory.decodeFile(file.getPath(), options);
            sizes += new File(image.mOriginImageUrl).getName() + "=" + options.outWidth + "x" + options.outHeight + " ";
        }
        // Newest first: the 600x300 picture is cut to 4:3, the square stays 1:1, and the 400x300
        // one turned by its EXIF is 300x400, which is 3:4.
        assertEquals("wide.jpg=400x300 square.jpg=300x300 turned.jpg=300x400 ", sizes);
    }

    @Test
    public void aPickThatIsNoPictureIsLeftOutOfTheEditor() throws Exception {
        // good.jpg is older, so the grid shows broken.jpg at cell 1 and good.jpg at cell 2.
        addPhoto("good.jpg", 400, 300, 0);
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "broken.jpg");
        addPhoto(broken, 40, 30, 0);
        // Overwritten with bytes that are no image after it was registered, so it is listed in the
        // grid but cannot be decoded.
        Files.write(broken.toPath(), "不是图片".getBytes(StandardCharsets.UTF_8));
        // 3 cells = 2 photos + the camera cell.
        MessagePickPhotoActivity picker = openPicker(3);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        cell(grid, 1).mSelectWrapper.performClick();
        cell(grid, 2).mSelectWrapper.performClick();
        picker.findViewById(R.id.right_btn).performClick();
        List<NoteImage> images = ((Note) started(picker, PicturesEditActivity.class).intent.getSerializableExtra("note")).getNoteImages();
        // Only the readable pick reaches the editor's note.
        assertEquals(1, images.size());
        assertEquals("good.jpg", new File(images.get(0).mOriginImageUrl).getName());
    }

    @Test
    public void tagEditorPlacesFlipsAndMovesTagsThenOpensPublish() throws Exception {
        PicturesEditActivity editor = Robolectric.buildActivity(PicturesEditActivity.class, editorIntent()).setup().get();
        // Gives the editor time to lay out and load its picture, so the view has a size for the
        // tap below.
        TestSupport.idleFor(400);
        TagImageView image = (TagImageView) editor.findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one quarter of the width and half the height count as a
        // tap, which opens the text tag chooser.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, image.getWidth() / 4f, image.getHeight() / 2f, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, image.getWidth() / 4f, image.getHeight() / 2f, 0));
        TestSupport.idleFor(200);
        ShadowActivity.IntentForResult picker = started(editor, TextTagSelectActivity.class);
        // Answers the chooser as if a tag had been picked, so the editor places it where the tap
        // was.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("tag", new TextTag("咖啡", "t1", TextTag.TEXT_TAG)));
        TestSupport.idleFor(200);
        assertEquals(1, image.tagViews.size());
        TagView tag = image.tagViews.get(0);
        // The tag's x is kept as a fraction of the picture's width: a tap at width / 4 gives 0.25.
        assertEquals(0.25f, tag.getPercentX(), 0.01f);

        ((ViewGroup) tag.getChildAt(2)).getChildAt(0).performClick();
        // Clicking the first child of the tag's third child flips the tag's direction to 1.
        assertEquals(1, image.tagGroups.get(0).getTags().get(0).getDirection());
        // Dragging by a quarter of the width moves the group from about 0.25 to about 0.5, which
        // is why more than 0.4 is asserted.
        drag(tag, image.getWidth() / 4f, 0);
        assertTrue(image.tagGroups.get(0).getPercentX() > 0.4f);

        // The right button hands the note to the publish screen, with each tag's name, direction
        // and position copied into the image's tags.
        editor.findViewById(R.id.right_btn).performClick();
        Intent publish = started(editor, PublishActivity.class).intent;
        ImageTag saved = ((Note) publish.getSerializableExtra("note")).getNoteImages().get(0).mImageTags.get(0);
        assertEquals("咖啡", saved.getImageTagName());
        assertEquals(1, saved.getDirection());
        assertEquals(image.tagGroups.get(0).getPercentX(), saved.getPercentX(), 0.001f);
    }

    @Test
    public void cropsOnePictureToTheChosenRatio() throws Exception {
        PicturesEditActivity editor = Robolectric.buildActivity(PicturesEditActivity.class, editorIntent()).setup().get();
        TestSupport.idleFor(400);
        editor.findViewById(R.id.clip).performClick();
        // The clip button starts the crop screen; it is built from that intent, since it is not
        // launched by itself.
        ShadowActivity.IntentForResult crop = started(editor, EditImageCropActivity.class);
        EditImageCropActivity cropper = Robolectric.buildActivity(EditImageCropActivity.class, crop.intent).setup().get();
        TestSupport.idleFor(200);
        // The 4:3 ratio is the one selected when the crop screen opens on this 400x300 picture.
        assertTrue(cropper.mEditBtn4_3.isSelected());
        cropper.mEditBtn3_4.performClick();
        assertTrue(cropper.mEditBtn3_4.isSelected());
        cropper.findViewById(R.id.crop_ok).performClick();
        Intent result = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        int width = result.getIntExtra("outputX", 0);
        int height = result.getIntExtra("outputY", 0);
        // For 3:4 width times 4 must match height times 3, within 8: a 300x400 output gives 1200
        // on both sides.
        assertEquals(3 * height, 4 * width, 8);

        // Passing the crop result to the editor swaps in the cropped picture before publish is
        // opened.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, result);
        editor.findViewById(R.id.right_btn).performClick();
        NoteImage image = ((Note) started(editor, PublishActivity.class).intent.getSerializableExtra("note")).getNoteImages().get(0);
        assertEquals(width, image.mImageWidth);
        // The file really is cropped to the height the crop screen reported, not only the note's
        // numbers.
        assertEquals(height, BitmapFactory.decodeFile(image.mImageUrl).getHeight());
    }

    @Test
    public void singlePhotoPickReturnsTheFileChosenInAnAlbum() throws Exception {
        addPhoto("one.jpg", 40, 30, 0);
        File other = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "two.jpg");
        // Putting the second photo in another folder gives the album list a second directory to
        // choose.
        addPhoto(other, 40, 30, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaSelectorActivity.class)
                .putExtra("MODE", 1).putExtra("TITLE", "选择头像");
        MediaSelectorActivity selector = Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
        GridView grid = selector.findViewById(R.id.grid);
        // With no album chosen the grid lists the photos from both folders.
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 2, 10000);

        selector.findViewById(R.id.dir_select_btn).performClick();
        ListView albums = selector.findViewById(R.id.album_list);
        // The album list loads apart from the grid, so this waits for its three entries.
        TestSupport.waitUntil(() -> albums.getAdapter().getCount() == 3, 10000);
        int index = -1;
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            // Each album entry's value is compared with the directory path of the second photo to
            // find its index.
            if (other.getParent().equals(((com.obvovan.entity.NamedEntry) albums.getAdapter().getItem(i)).value)) {
                index = i;
            }
        }
        albums.performItemClick(null, index, index);
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1, 10000);
        // After choosing an album the button shows that folder's name.
        assertEquals(other.getParentFile().getName(), ((TextView) selector.findViewById(R.id.dir_select_btn)).getText().toString());

        grid.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result's data holds the chosen file's absolute path as the URI string.
        assertEquals(other.getAbsolutePath(), shadowOf(selector).getResultIntent().getData().toString());
        // A single pick ends the selector straight away.
        assertTrue(selector.isFinishing());
    }

    /**
     * Sends a drag to view in screen coordinates: a down just inside its top-left corner, four
     * moves in even quarter steps and an up at the end, 100 ms in all. With dx = 100 the moves go
     * to +25, +50, +75 and +100.
     */
    private static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Starting 2 px inside the view's corner makes sure the down lands on the view itself.
        float x = at[0] + 2, y = at[1] + 2;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            MotionEvent move = MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0);
            view.dispatchTouchEvent(move);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The tag editor as the picker opens it, with one 4:3 picture. */
    private static Intent editorIntent() throws Exception {
        // Written into DoutianApp.imageDir, the folder the picker writes its prepared pictures to.
        File file = new File(DoutianApp.imageDir, "edit.jpg");
        writeJpeg(file, 400, 300);
        NoteImage image = new NoteImage();
        image.mOriginImageUrl = file.getPath();
        image.mImageUrl = file.getPath();
        // Width and height are set by hand to match the 400x300 file written above.
        image.mImageWidth = 400;
        image.mImageHeight = 300;
        Note note = new Note();
        note.setNoteImages(new ArrayList<>(java.util.Collections.singletonList(image)));
        return new Intent(RuntimeEnvironment.getApplication(), PicturesEditActivity.class)
                .putExtra("note", note).putExtra("page_from", "from_local").putExtra("index", 0);
    }

    /**
     * Idles 100 ms first so any pending layout or rebind runs; a position that is not laid out
     * still gives null.
     */
    private static MessagePickPhotoItemViewHolder cell(RecyclerView grid, int position) throws Exception {
        TestSupport.idleFor(100);
        return (MessagePickPhotoItemViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Logs in, taps the publish button on the home tab bar, answers the storage permission and
     * waits for the grid's cells (the camera cell and the photos).
     */
    public static MessagePickPhotoActivity openPicker(int cells) throws Exception {
        // Both the login and the home screen are made fresh on every call, so the picker opens in
        // that account's session.
        TestSupport.login("13800000010");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabView) home.findViewById(R.id.tab_view)).clickTab(2);
        Intent intent = started(home, MessagePickPhotoActivity.class).intent;
        // The picker is built from the intent the home screen recorded, since it is not launched
        // by itself.
        MessagePickPhotoActivity picker = Robolectric.buildActivity(MessagePickPhotoActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // The picker must ask for write access to storage first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Granting alone does not reach the activity, so the callback is called by hand with a
        // granted result.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // cells counts the camera cell too, so three photos need openPicker(4).
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == cells, 10000);
        return picker;
    }

    /** Waits for the app to start target (the host records every start, with or without result). */
    public static ShadowActivity.IntentForResult started(Activity activity, Class<?> target) throws Exception {
        // The match is kept in a one-element array because the lambda below may only use an
        // effectively final local.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestSupport.waitUntil(() -> {
            ShadowActivity.IntentForResult next;
            // Takes starts off the queue until the first one whose component class is target;
            // earlier starts for other screens are dropped, later ones stay in the queue.
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                // Starts without a component, such as implicit intents, are skipped.
                if (next.intent.getComponent() != null && target.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /**
     * Counts every photo added in this class and is never reset, so modification times keep rising
     * across tests.
     */
    private static int added;

    static void addPhoto(String name, int width, int height, int orientation) throws Exception {
        addPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name), width, height, orientation);
    }

    /** Writes a JPEG (with an EXIF orientation unless 0) and gives it to the media store. */
    static void addPhoto(File file, int width, int height, int orientation) throws Exception {
        writeJpeg(file, width, height);
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        // Each photo is newer than the ones added before it.
        file.setLastModified(1500000000000L + ++added * 1000L);
        ContentValues values = new ContentValues();
        // Only the file path is inserted into the provider.
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes a solid width x height JPEG at quality 90, making any missing parent folders first.
     */
    static void writeJpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
