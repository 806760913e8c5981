/*
 * Robolectric tests for the camera screen that the photo picker starts, run in native graphics
 * mode so bitmaps are decoded and drawn for real. The main test declares camera features and two
 * shadow cameras. It then drives picker, camera screen and photo preview in turn, handing each
 * result back by hand with receiveResult. Along the way it checks the torch, tap-to-focus, the
 * camera switch, the saved photo's shape, colour and EXIF tags, and that the picker forwards the
 * photo's path to the picture editor. The second test declares no camera and expects the screen to
 * close with a toast without setting up a camera.
 */
package com.obvovan.doutian.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.obvovan.R;
import com.obvovan.TestSupport;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.photo.MessagePickPhotoActivity;
import com.obvovan.doutian.photo.PickPhotosTest;
import com.obvovan.doutian.pictureTag.PicturesEditActivity;
import com.obvovan.stub.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking a picture from the photo picker, on Robolectric's camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureTest {

    @Before
    public void setUp() {
        // Registered before each test, so MediaStore queries made by the screens reach the stub
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void takesAPictureAndReturnsItToThePicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Back camera id 0 with sensor orientation 90, front camera id 1 with 270.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Opens the back camera once to set its flash mode list, then releases it so the screen
        // can open it.
        Camera back = Camera.open(0);
        back.getParameters().set("flash-mode-values", "off,torch");
        back.release();

        MessagePickPhotoActivity picker = PickPhotosTest.openPicker(1);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        TestSupport.idleFor(100);
        // The picker's first grid position is the tile that starts the camera screen, as the next
        // check confirms.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.preview_wrapper).performClick();
        ShadowActivity.IntentForResult cameraRequest = PickPhotosTest.started(picker, TakePictureActivity.class);
        // Requests made from a support fragment carry the fragment's index above the low 16 bits,
        // so only the low 16 bits are compared.
        assertEquals(769, cameraRequest.requestCode & 0xffff);

        ActivityController<TakePictureActivity> screen = Robolectric.buildActivity(TakePictureActivity.class, cameraRequest.intent).setup();
        TakePictureFragment fragment = fragment(screen.get());
        SurfaceView surface = fragment.cameraView.getSurfaceView();
        // Robolectric's fake holder does not create a surface by itself, so every registered
        // callback is told by hand that the surface exists, which lets the preview start.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Camera setup is awaited by polling rather than assumed to be done once setup() returns.
        TestSupport.waitUntil(() -> fragment.cameraOptions != null && fragment.cameraHelper.isRunning(), 10000);

        // The back camera has a torch, and a tap focuses.
        fragment.flashToggle.performClick();
        TestSupport.waitUntil(() -> "torch".equals(fragment.cameraHelper.camera.getParameters().getFlashMode()), 5000);
        surface.performClick();
        TestSupport.waitUntil(() -> shadowOf(fragment.cameraHelper.camera).hasRequestedAutoFocus(), 5000);

        // After the switch, the last opened camera and the fragment's options must both point at
        // id 1, and the helper must be running again.
        screen.get().findViewById(R.id.button_switch_camera).performClick();
        TestSupport.waitUntil(() -> ShadowCamera.getLastOpenedCameraId() == 1 && fragment.cameraHelper.isRunning()
                && fragment.cameraOptions.cameraIndex == 1, 10000);

        // A grey 640x480 preview frame (NV21) arrives, then the shutter takes it.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // The frame is sent again on every poll until the capturer has stored it, since the
        // preview callback may not be registered at the first try.
        TestSupport.waitUntil(() -> {
            shadowOf(fragment.cameraHelper.camera).invokePreviewCallback(frame);
            return fragment.photoCapturer.previewData != null;
        }, 5000);
        screen.get().findViewById(R.id.take_picture_btn).performClick();
        ShadowActivity.IntentForResult previewRequest = PickPhotosTest.started(screen.get(), PhotoPreviewActivity.class);

        String path = previewRequest.intent.getStringExtra("path");
        Bitmap photo = BitmapFactory.decodeFile(path);
        // The saved photo is taller than it is wide, so the landscape 640x480 frame was rotated
        // when saved.
        assertTrue(photo.getWidth() < photo.getHeight());
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertEquals(130, Color.red(pixel), 6);
        assertEquals(130, Color.blue(pixel), 6);
        ExifInterface exif = new ExifInterface(path);
        assertNotNull(exif.getAttribute(ExifInterface.TAG_MODEL));
        // EXIF date-times use colon-separated dates, as in yyyy:MM:dd HH:mm:ss.
        assertTrue(exif.getAttribute(ExifInterface.TAG_DATETIME).matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewRequest.intent).setup().get();
        assertNotNull(((ImageView) preview.findViewById(R.id.photo_preview_image)).getDrawable());
        preview.findViewById(R.id.photo_preview_use).performClick();
        // The preview's "use" result goes back to the camera screen by hand, and the camera screen
        // then finishes.
        shadowOf(screen.get()).receiveResult(previewRequest.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(screen.get().isFinishing());

        // The camera screen's result passed to the picker makes it open the editor for a result.
        // The editor's note must reference the saved file as its first picture's origin.
        shadowOf(picker).receiveResult(cameraRequest.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        Intent editor = PickPhotosTest.started(picker, PicturesEditActivity.class).intent;
        assertEquals(path, ((Note) editor.getSerializableExtra("note")).getNoteImages().get(0).mOriginImageUrl);
    }

    @Test
    public void closesWhenTheDeviceHasNoCamera() throws Exception {
        // Started like the system does: an activity finished while starting is not resumed.
        TakePictureActivity screen = Robolectric.buildActivity(TakePictureActivity.class).create().start().get();
        TestSupport.idleFor(100);
        assertTrue(screen.isFinishing());
        assertEquals("没有找到相机", ShadowToast.getTextOfLatestToast());
        assertNull(fragment(screen).cameraHelper);
    }

    /**
     * Finds the first TakePictureFragment among the activity's support fragments; returns null if
     * there is none.
     */
    private static TakePictureFragment fragment(TakePictureActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TakePictureFragment) {
                return (TakePictureFragment) fragment;
            }
        }
        return null;
    }

    /**
     * ShadowCamera reports cameras added this way through Camera's count and info lookups, which
     * makes them visible to the screen.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
