/*
 * Runs the avatar change flow. A chosen source opens the camera (request 256) or a media selector
 * (257), and either result goes to a square crop (258). A successful crop of at least 480 pixels
 * per side is moved to a timestamped file, shown in the view and uploaded. All three results come
 * back through resultListener, which shares tempFile with the camera and crop steps. tempFile is
 * set by the caller before openCamera or startCrop, since both pass it as the output location. If
 * the crop fails, pendingCallback reopens the last chosen source, and the upload chain goes on in
 * UploadKeyConsumer.
 */
package com.obvovan.doutian.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.activity.ImageCropActivity;
import com.obvovan.activity.record.MediaSelectorActivity;
import com.obvovan.doutian.mvp.view.AvatarView;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.util.DialogUtil;
import com.obvovan.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.base.Function;
import com.velbeno.retrofit.function.ResponseMapper;

import java.io.File;

public final class AvatarPresenter extends BasePresenter<AvatarView> {

    /**
     * Reopens whichever source was chosen last, so a cancelled or failed crop sends the user back
     * to the camera or the gallery.
     */
    Function<Void, Void> pendingCallback;
    /**
     * Working file shared by the camera output, the crop input and the crop output; it is moved
     * away once a crop succeeds.
     */
    public File tempFile;
    /**
     * Final timestamped copy of the cropped image; UploadKeyConsumer reads its path when it
     * uploads.
     */
    File avatarFile;

    // Request codes: 256 camera, 257 gallery, 258 crop.
    protected BaseActivity.ActivityResultCallback resultListener = new BaseActivity.ActivityResultCallback() {
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 256) {
                if (resultCode == Activity.RESULT_OK && AvatarPresenter.this.tempFile != null && AvatarPresenter.this.tempFile.exists()) {
                    // The camera rewrites the same tempFile path each time, so the old image is
                    // removed from Fresco's cache before the new one is cropped and shown.
                    Fresco.getImagePipeline().evictFromCache(Uri.fromFile(AvatarPresenter.this.tempFile));
                    startCrop(AvatarPresenter.this, Uri.fromFile(AvatarPresenter.this.tempFile));
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 257) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    startCrop(AvatarPresenter.this, data.getData());
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 258) {
                // A cancelled crop, or one that left no output file, goes back to the source the
                // user last picked.
                if (resultCode != Activity.RESULT_OK || AvatarPresenter.this.tempFile == null || !AvatarPresenter.this.tempFile.exists()) {
                    AvatarPresenter.this.pendingCallback.apply(null);
                } else {
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                    // The crop reports its output size, and anything under 480 on either side is
                    // refused. For example, 400x750 only shows the size message, and nothing is
                    // moved or uploaded.
                    if (data.getIntExtra("outputX", 0) < 480 || data.getIntExtra("outputY", 0) < 480) {
                        DialogUtil.createBuilder((BaseActivity) AvatarPresenter.this.view.getActivity()).setMessage(AvatarPresenter.this.view.getActivity().getString(R.string.profile_avatar_size_message)).setPositiveButton(R.string.profile_avatar_ok, null).show();
                    } else {
                        // The millisecond timestamp gives each accepted crop its own file name, so
                        // the view's image pipeline does not serve an older avatar from the same
                        // path.
                        AvatarPresenter.this.avatarFile = new File(DoutianApp.filesDir, "avatar-" + System.currentTimeMillis() + ".png");
                        // Clears any file already at that name so the move can put the crop there.
                        AvatarPresenter.this.avatarFile.delete();
                        FileUtils.moveFile(AvatarPresenter.this.tempFile, AvatarPresenter.this.avatarFile);
                        AvatarPresenter.this.view.showAvatar(AvatarPresenter.this.avatarFile);
                        // The upload key is requested for the file's extension (here png).
                        // UploadKeyConsumer then uploads the file, and UploadKeyErrorConsumer
                        // handles a failed request.
                        DoutianApp.getApiService().getHeadImageUploadKey(FileUtils.getFileExtension(AvatarPresenter.this.avatarFile.getAbsolutePath())).map(new ResponseMapper<>()).subscribe(new UploadKeyConsumer(AvatarPresenter.this), new UploadKeyErrorConsumer(AvatarPresenter.this));
                    }
                }
            }
        }
    };

    // Opens a square crop that writes a 750x750 PNG into tempFile.
    static void startCrop(AvatarPresenter presenter, Uri uri) {
        // The crop result arrives as request 258 in resultListener, which compares the returned
        // outputX and outputY against 480.
        Intent intent = new Intent(presenter.view.getActivity(), ImageCropActivity.class);
        intent.setData(uri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra("output", Uri.fromFile(presenter.tempFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("darkTheme", true);
        ((BaseActivity) presenter.view.getActivity()).startActivityForCallback(intent, 258, presenter.resultListener);
    }

    public final void attachView(AvatarView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    final void onSourceChosen(int sourceRes) {
        if (sourceRes == R.string.from_camera) {
            openCamera();
            // The source is opened first and only then remembered, so a later crop failure can
            // open it again.
            this.pendingCallback = new Function() {
                @Override
                public final Object apply(Object input) {
                    AvatarPresenter.this.openCamera();
                    return null;
                }
            };
        } else if (sourceRes == R.string.from_gallery) {
            openGallery();
            this.pendingCallback = new Function() {
                @Override
                public final Object apply(Object input) {
                    AvatarPresenter.this.openGallery();
                    return null;
                }
            };
        }
    }

    public final void openCamera() {
        Intent cam = new Intent("android.media.action.IMAGE_CAPTURE");
        // Deleting the old file makes the later exists() check in resultListener succeed only if
        // the camera really wrote a new image.
        if (this.tempFile != null) {
            this.tempFile.delete();
        }
        cam.putExtra("output", Uri.fromFile(this.tempFile));
        ((BaseActivity) this.view.getActivity()).startActivityForCallback(cam, 256, this.resultListener);
    }

    public final void openGallery() {
        Intent mediaIntent = new Intent(this.view.getActivity(), MediaSelectorActivity.class);
        // The MODE and TITLE extras set up the media selector for avatar picking; its chosen image
        // comes back as request 257.
        mediaIntent.putExtra("MODE", 1);
        mediaIntent.putExtra("TITLE", this.view.getActivity().getResources().getString(R.string.select_avatar));
        ((BaseActivity) this.view.getActivity()).startActivityForCallback(mediaIntent, 257, this.resultListener);
    }
}
