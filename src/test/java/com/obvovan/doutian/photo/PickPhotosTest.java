package com.obvovan.doutian.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.activity.HomeActivity;
import com.obvovan.doutian.library.TabView;
import com.obvovan.stub.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotosTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void picksPhotosWithNumberedBadges() throws Exception {
        addPhotos(3);
        MessagePickPhotoActivity picker = openPicker();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        android.database.Cursor c = picker.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new String[]{"_id", "_data", "date_added", "datetaken"}, null, null, "datetaken desc");
        System.out.println("DBG cursor " + c.getCount());
        System.out.println("DBG album " + com.obvovan.AlbumCache.getPhotoVideoAlbum().queryMedia(null, null, null));
        TestSupport.idleFor(3000);
        System.out.println("DBG count " + grid.getAdapter().getItemCount() + " " + ((MessagePickPhotoAdapter) grid.getAdapter()).loadTask);
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 4, 5000);
        TestSupport.idleFor(200);
        System.out.println("DBG grid " + grid.getWidth() + "x" + grid.getHeight() + " children " + grid.getChildCount() + " shown " + grid.isShown() + " attached " + grid.isAttachedToWindow() + " root " + grid.getRootView().getWidth() + " lm " + grid.getLayoutManager());
        cell(grid, 3).mSelectWrapper.performClick();
        cell(grid, 1).mSelectWrapper.performClick();
        TestSupport.idleFor(200);
        assertEquals("1", cell(grid, 3).mSelectBtn.getText().toString());
        assertEquals("2", cell(grid, 1).mSelectBtn.getText().toString());
        assertEquals("下一步(2)", ((TextView) picker.findViewById(R.id.right_btn)).getText().toString());
    }

    private static MessagePickPhotoItemViewHolder cell(RecyclerView grid, int position) {
        return (MessagePickPhotoItemViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /** Logs in, taps the publish button on the home tab bar and answers the storage permission. */
    private static MessagePickPhotoActivity openPicker() throws Exception {
        TestSupport.login("13800000010");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabView) home.findViewById(R.id.tab_view)).clickTab(2);
        Intent intent = started(home, MessagePickPhotoActivity.class);
        MessagePickPhotoActivity picker = Robolectric.buildActivity(MessagePickPhotoActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return picker;
    }

    static Intent started(Activity activity, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !target.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Writes count JPEGs to the camera folder and gives them to the media store. */
    static void addPhotos(int count) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMG_" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            file.setLastModified(1500000000000L + i * 1000L);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
    }
}
