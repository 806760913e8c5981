/*
 * Drives avatar selection and the profile update request for a profile edit view. onSourceSelected
 * opens the camera or the gallery selector and stores that choice in pendingAction. Every result
 * comes back to resultListener. It sends camera and gallery images to ImageCropActivity under
 * request code 258. On an accepted crop it moves cameraFile into a timestamped PNG in the app
 * files directory and shows it; any other crop result reruns pendingAction. updateProfile4 posts
 * the user changes and hands the response to ProfileUpdateConsumer, while the upload and update
 * consumers read this presenter's public fields directly.
 */
package com.obvovan.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.activity.BaseActivity.ActivityResultCallback;
import com.obvovan.activity.ImageCropActivity;
import com.obvovan.activity.record.MediaSelectorActivity;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.json.JsonHelperFunctions;
import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;
import com.obvovan.model.User;
import com.obvovan.mvp.view.ProfileEditView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.DialogUtil;
import com.obvovan.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.base.Function;
import com.velbeno.retrofit.function.ResponseMapper;

import java.io.File;

public final class AvatarPresenter extends BasePresenter<ProfileEditView>{
    /**
     * Shared image target: the camera writes here, the crop writes back here for both sources, and
     * an accepted crop moves it away.
     */
    public File cameraFile;
    /**
     * Timestamped file holding the accepted crop; AvatarUploadTokenConsumer uploads this path.
     */
    public File croppedAvatarFile;
    /**
     * Set to true only after a crop passes the 480-pixel size check.
     */
    public boolean avatarChanged;

    public CurrentUser currentUser;
    /**
     * Starts as UNKNOWN, so the first setGender with any other value redraws the view.
     */
    public GenderType gender = GenderType.UNKNOWN;
    /**
     * newGender and nickName are compared by UserUpdateConsumer with the current user to decide
     * which fields go into the update.
     */
    public GenderType newGender;
    public String nickName;

    /**
     * Reopens the last chosen source; set by onSourceSelected and run when the crop result is not
     * accepted.
     */
    Function<Void, Void> pendingAction;

    @Override
    public final void attachView(ProfileEditView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }

    /**
     * Redraws only when the value differs, so repeating the current gender does nothing; a view
     * must be attached because it is dereferenced.
     */
    public final void setGender(GenderType gender) {
        if (gender != this.gender) {
            this.gender = gender;
            view.showGender(this.gender);
        }
    }

    /**
     * One callback serves all three request codes and passes itself to each activity it starts, so
     * the crop result also returns here.
     */
    protected ActivityResultCallback resultListener = new ActivityResultCallback() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 256: camera capture, 257: gallery pick, 258: crop
            if (requestCode == 256) {
                // The camera reuses the same file path, so its URI is evicted from the Fresco
                // pipeline before the new photo is cropped and shown.
                if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                    Fresco.getImagePipeline().evictFromCache(Uri.fromFile(cameraFile));
                    Intent intent = new Intent(view.getContext(), ImageCropActivity.class);
                    intent.setData(Uri.fromFile(cameraFile));
                    // The crop is fixed at a 1:1 ratio and a 750x750 PNG, written back into
                    // cameraFile instead of being returned as data.
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 750);
                    intent.putExtra("outputY", 750);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("return-data", false);
                    intent.putExtra("darkTheme", true);
                    ((BaseActivity)view.getContext()).startActivityForCallback(intent, 258, resultListener);
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 257) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Intent intent = new Intent(view.getContext(), ImageCropActivity.class);
                    intent.setData(data.getData());
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 750);
                    intent.putExtra("outputY", 750);
                    // Gallery picks are also cropped into cameraFile, so the 258 branch below
                    // handles both sources the same way.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("return-data", false);
                    intent.putExtra("darkTheme", true);
                    ((BaseActivity)view.getContext()).startActivityForCallback(intent, 258, resultListener);
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 258) {
                if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                    // Missing extras read as 0 and fail the check; for example, 750x750 passes and
                    // 600x479 fails.
                    int width = data.getIntExtra("outputX", 0);
                    int height = data.getIntExtra("outputY", 0);
                    if (width >= 480 && height >= 480) {
                        // The timestamp gives each accepted avatar a new path; delete clears any
                        // file already there before the move.
                        croppedAvatarFile = new File(DoutianApp.filesDir, "avatar-" + System.currentTimeMillis() + ".png");
                        croppedAvatarFile.delete();
                        FileUtils.moveFile(cameraFile, croppedAvatarFile);
                        view.showAvatar(croppedAvatarFile);
                        avatarChanged = true;
                    } else {
                        // The crop is too small: a message dialog appears, and croppedAvatarFile
                        // and avatarChanged keep their previous values.
                        DialogUtil.createBuilder((BaseActivity) view.getContext())
                                .setMessage(view.getContext().getString(R.string.profile_avatar_size_message))
                                .setPositiveButton(R.string.profile_avatar_ok, null)
                                .show();
                    }
                }  else {
                    // crop was not completed: start the chosen source again
                    pendingAction.apply(null);
                }
            }
        }
    };

    /**
     * Takes the chosen title resource id; any other id opens nothing and leaves pendingAction
     * unchanged.
     */
    final void onSourceSelected(int sourceTitleResId) {
        if (sourceTitleResId == R.string.from_camera) {
            openCamera();
            // It does not matter that the action is stored after opening, because it is only used
            // on a later crop result.
            pendingAction = new Function<Void, Void>() {
                @Override
                public final Void apply(Void input) {
                    openCamera();
                    return null;
                }
            };
        } else if (sourceTitleResId == R.string.from_gallery) {
            openGallery();
            pendingAction = new Function<Void, Void>() {
                @Override
                public final Void apply(Void input) {
                    openGallery();
                    return null;
                }
            };
        }
    }

    /**
     * Deletes the previous capture, so the exists() check in the 256 branch sees only a freshly
     * written photo.
     */
    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraFile != null) {
            cameraFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        ((BaseActivity)view.getContext()).startActivityForCallback(intent, 256, resultListener);
    }

    public final void openGallery() {
        Intent intent = new Intent(view.getContext(), MediaSelectorActivity.class);
        // These extras are read by MediaSelectorActivity; its result returns under code 257.
        intent.putExtra("MODE", 1);
        intent.putExtra("TITLE", view.getContext().getResources().getString(R.string.select_avatar));
        ((BaseActivity)view.getContext()).startActivityForCallback(intent, 257, resultListener);
    }

    /**
     * Sends only the fields set on userChanges; on failure an attached view gets
     * showBirthdayEditor after the error toast, as in AvatarErrorConsumer.
     */
    public final void updateProfile4(final User userChanges) {
        DoutianApp.getAccountApiService().updateProfile(JsonHelperFunctions.INSTANCE.buildUserBody(userChanges))
        .map(new ResponseMapper())
        .subscribe(new ProfileUpdateConsumer(this), new ErrorToastConsumer(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (view != null) {
                    view.showBirthdayEditor();
                }
            }
        });
    }
}
