/*
 * Holds the edits made on the profile edit screen and drives both parts of saving them. For the
 * avatar, activity results are chained: handleAvatarSource starts the camera (request 256) or the
 * media selector (257), either result starts a 750x750 square PNG crop (258), and a large enough
 * crop becomes avatarFile with avatarChanged set. saveProfile is reached from
 * SaveProfileClickListener directly, or after an avatar upload, and posts the fields as JSON to
 * updateProfile. The fields are package-private and are read directly by the listeners and
 * consumers in this package.
 */
package com.obvovan.doutian.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.activity.ImageCropActivity;
import com.obvovan.activity.record.MediaSelectorActivity;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;
import com.obvovan.model.User;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.view.AvatarEditView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.DialogUtil;
import com.obvovan.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.base.Function;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.retrofit.model.CosmicVideoException;
import com.velbeno.utility.utils.JsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class EditProfilePresenter extends BasePresenter<AvatarEditView> {
    /**
     * This file is shared by every source: the camera writes into it, and every crop writes its
     * result back into it.
     */
    File photoFile;
    /**
     * Set only when a crop is accepted, under a fresh timestamped name in the app files directory;
     * SaveProfileClickListener uploads it when avatarChanged is true.
     */
    File avatarFile;
    /**
     * Keeps the RouteCache event to at most one post per presenter across repeated successful
     * saves.
     */
    public boolean eventPosted;
    String nickName;
    /**
     * The profile as it was before editing; the change checks in this package compare against it.
     */
    CurrentUser currentUser;
    boolean avatarChanged;
    /**
     * Reopens the last chosen avatar source; it is called when a crop does not come back OK, so
     * the user returns to the camera or gallery.
     */
    Function<Void, Void> pendingCallback;
    /**
     * Null means no gender was chosen on this screen, and the save logic then keeps the current
     * user's gender.
     */
    GenderType gender = null;
    /**
     * Null or empty counts as no birthday edit in SaveProfileClickListener, but for new users
     * saveProfile sends this value as it is.
     */
    String birthDay;

    @Override public final void attachView(AvatarEditView view) {
        super.attachView(view);
    }

    @Override public final void detachView() {
        super.detachView();
    }

    /**
     * Redraws only on a real change, so picking the same gender twice does nothing.
     */
    public final void setGender(GenderType gender) {
        if (gender != this.gender) {
            this.gender = gender;
            view.showGender(this.gender);
        }
    }

    /**
     * Starts the chosen source at once, then stores it in pendingCallback so that a failed crop
     * can reopen the same source. Any other value leaves pendingCallback as it was.
     */
    final void handleAvatarSource(int source) {
        if (source == R.string.from_camera) {
            KanasLogger.sendEvent("TAKE_PICTURE");
            takePhoto();
            pendingCallback = new Function<Void, Void>() {
                @Override
                public final Void apply(Void param) {
                    EditProfilePresenter.this.takePhoto();
                    return null;
                }
            };
        } else if (source == R.string.from_gallery) {
            KanasLogger.sendEvent("SELECT_FROM_PHOTO_ALBU");
            pickFromGallery();
            pendingCallback = new Function<Void, Void>() {
                @Override
                public final Void apply(Void param) {
                    EditProfilePresenter.this.pickFromGallery();
                    return null;
                }
            };
        }
    }

    public final void takePhoto() {
        // This is the platform image capture action, and the output extra tells the camera to
        // write straight into photoFile.
        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Deleting an earlier capture means the exists check on result 256 only passes for a file
        // the camera wrote this time.
        if (photoFile != null) photoFile.delete();
        takePhotoIntent.putExtra("output", Uri.fromFile(this.photoFile));
        ((BaseActivity) view.getContext()).startActivityForCallback(takePhotoIntent, 256, activityResultListener);
    }

    /**
     * Opens the app's MediaSelectorActivity with MODE 1 and a select-avatar title; the chosen
     * image comes back as the result data URI under request 257.
     */
    public final void pickFromGallery() {
        Intent pickPhotoIntent = new Intent(view.getContext(), MediaSelectorActivity.class);
        pickPhotoIntent.putExtra("MODE", 1);
        pickPhotoIntent.putExtra("TITLE", view.getContext().getResources().getString(R.string.select_avatar));
        ((BaseActivity) view.getContext()).startActivityForCallback(pickPhotoIntent, 257, activityResultListener);
    }

    /**
     * Both sources lead to a crop (request 258) that writes into photoFile. On success photoFile
     * is moved to avatarFile.
     */
    protected BaseActivity.ActivityResultCallback activityResultListener = new BaseActivity.ActivityResultCallback() {
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Camera result. The same file URI is reused for every capture, so Fresco's cached
            // image for it is evicted before cropping.
            if (requestCode == 256) {
                if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
                    Fresco.getImagePipeline().evictFromCache(Uri.fromFile(photoFile));
                    Uri imageCaptureUri = Uri.fromFile(photoFile);
                    Intent intent = new Intent(view.getContext(), ImageCropActivity.class);
                    intent.setData(imageCaptureUri);
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // Asks for 750 pixels on each side, which is above the 480 minimum checked on
                    // the crop result.
                    intent.putExtra("outputX", 750);
                    intent.putExtra("outputY", 750);
                    // The crop reads and writes the same file, overwriting the capture in place.
                    intent.putExtra("output", Uri.fromFile(photoFile));
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("return-data", false);
                    intent.putExtra("darkTheme", true);
                    ((BaseActivity) view.getContext()).startActivityForCallback(intent, 258, activityResultListener);
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 257) {
                // Gallery result. The selected URI is cropped with output still going to
                // photoFile, so both sources end in the same file.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri imageCaptureUri = data.getData();
                    Intent intent = new Intent(view.getContext(), ImageCropActivity.class);
                    intent.setData(imageCaptureUri);
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 750);
                    intent.putExtra("outputY", 750);
                    intent.putExtra("output", Uri.fromFile(photoFile));
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("return-data", false);
                    intent.putExtra("darkTheme", true);
                    ((BaseActivity) view.getContext()).startActivityForCallback(intent, 258, activityResultListener);
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 258) {
                // Crop result. A non-OK result or a missing output file takes the else branch,
                // which calls pendingCallback to reopen the last source.
                if (resultCode == Activity.RESULT_OK && EditProfilePresenter.this.photoFile != null && EditProfilePresenter.this.photoFile.exists()) {
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                    // Cropped avatars smaller than 480x480 are rejected
                    if (data.getIntExtra("outputX", 0) < 480 || data.getIntExtra("outputY", 0) < 480) {
                        // A missing outputX or outputY extra reads as 0 and also fails the check.
                        // For example, 750x750 passes, while 400x750 shows the size message and
                        // keeps the previous avatar.
                        DialogUtil.createBuilder((BaseActivity) view.getContext())
                                .setMessage(view.getContext().getString(R.string.profile_avatar_size_message))
                                .setPositiveButton(R.string.profile_avatar_ok, null).show();
                    } else {
                        // A new timestamped name, avatar-<millis>.png, gives each accepted crop
                        // its own path; the delete clears anything already at that path before the
                        // move.
                        avatarFile = new File(DoutianApp.filesDir, "avatar-" + System.currentTimeMillis() + ".png");
                        avatarFile.delete();
                        FileUtils.moveFile(photoFile, avatarFile);
                        view.showAvatar(avatarFile);
                        avatarChanged = true;
                    }
                }
                else EditProfilePresenter.this.pendingCallback.apply(null);
            }
        }
    };

    /**
     * New users send all fields, existing users only the changed ones, as JSON to updateProfile.
     * etag is the avatar upload key, and empty means no new avatar.
     */
    final void saveProfile(User user, String etag) {
        // A missing current user counts as new, so the full field set is sent.
        boolean newUser = DoutianApp.currentUser != null ? DoutianApp.currentUser.isNewUser() : true;
        if (newUser) {
            // New users send every field through the profile endpoint.
            Map<String, String> profile = new HashMap<>();
            // An empty etag, which SaveProfileClickListener passes when the avatar is unchanged,
            // leaves out the key field.
            if (!TextUtils.isEmpty(etag))
                profile.put("key", etag);
            // The birthday comes from the presenter's field rather than from user, and it is null
            // if never set.
            profile.put("birthday", birthDay);
            profile.put("userName", user.getNickName());
            // Both callers in this package set a gender on user before calling, and
            // user.getGender().mValue relies on that.
            profile.put("gender", user.getGender().mValue);
            DoutianApp.getAccountApiService()
                    .updateProfile(JsonUtils.toJson(profile).toString())
                    .map(new ResponseMapper<>())
                    .subscribe(new RegisterSuccessConsumer(this),
                            new ErrorToastConsumer() {
                                @Override public final void accept(Throwable throwable) throws Exception {
                                    // Error codes 1003 and 1004 put the server message on the
                                    // nickname field; any other failure uses the default toast.
                                    // The view is null-checked because the response can arrive
                                    // after detachView.
                                    if (throwable instanceof CosmicVideoException) {
                                        int errorCode = ((CosmicVideoException) throwable).getErrorCode();
                                        if (errorCode == 1003 || errorCode == 1004) {
                                            String errorMessage = throwable.getMessage();
                                            if (view != null) view.showNickname(errorMessage);
                                        } else super.accept(throwable);
                                    } else super.accept(throwable);
                                    // showBirthdayEditor runs on every error path of this request.
                                    if (view != null) view.showBirthdayEditor();
                                }
                            });
        } else {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(etag))
                map.put("key", etag);
            // Each field is sent only when it differs from currentUser, or always when currentUser
            // is null. For example, the same nickname and gender with a new birthday sends only
            // birthday, plus key if an avatar was uploaded.
            if (currentUser == null || !TextUtils.equals(EditProfilePresenter.this.currentUser.getBirthDay(), user.getBirthDay()))
                map.put("birthday", user.getBirthDay());
            if (currentUser == null || !TextUtils.equals(EditProfilePresenter.this.currentUser.getNickName(), user.getNickName()))
                map.put("userName", user.getNickName());
            // Gender is compared by reference with currentUser's, and the concatenation turns
            // mValue into a String for the map.
            if (currentUser == null || currentUser.getGender() != user.getGender())
                map.put("gender", user.getGender().mValue + "");
            Object params = JsonUtils.toJson(map);
            DoutianApp.getAccountApiService().updateProfile(params.toString())
                    .map(new ResponseMapper<>())
                    .subscribe(new UpdateProfileSuccessConsumer(this),
                            new ErrorToastConsumer() {
                                @Override public final void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    if (view != null) view.showBirthdayEditor();
                                }
                            });
        }
    }
}
