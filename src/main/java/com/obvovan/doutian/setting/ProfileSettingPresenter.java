/*
 * Presenter for the profile edit screen, holding the edited nickname, gender, birthday, signature,
 * locale and avatar until saveProfile sends them. The camera, gallery and crop activities all
 * report back to activityResultListener, which moves an accepted crop into avatarFile. saveProfile
 * either calls submitProfile directly or starts the chain uploadAvatar, AvatarUploadConsumer,
 * UserUpdateConsumer, which also ends in submitProfile. The request handlers call back into the
 * view, which may be null after detach.
 */
package com.obvovan.doutian.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.obvovan.mvp.view.ProfileEditView;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.DialogUtil;
import com.obvovan.util.FileUtils;
import com.obvovan.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.common.base.Function;
import com.velbeno.retrofit.function.ResponseMapper;
import com.velbeno.utility.utils.JsonUtils;

import java.io.File;
import java.util.HashMap;

public final class ProfileSettingPresenter extends BasePresenter<ProfileEditView> {

    /**
     * Scratch image file: the camera writes here, and the crop step writes its output here for
     * both the camera and gallery sources.
     */
    File captureFile;

    /**
     * Final avatar file, created fresh for each accepted crop; uploadAvatar reads its extension
     * and AvatarUploadConsumer uploads it.
     */
    File avatarFile;
    CurrentUser currentUser;
    /**
     * Set only after an accepted crop; saveProfile treats it as a change and uploads the image if
     * avatarFile still exists.
     */
    boolean avatarChanged;
    String nickName;
    GenderType gender = GenderType.MALE;
    String birthDay;
    String signature;
    String locale;
    // Re-opens the last chosen avatar source when cropping is cancelled.
    Function<Void, Void> pendingAction;

    /**
     * Single callback for request codes 0x100 (camera), 0x101 (gallery) and 0x102 (crop). Each
     * crop launch passes this same listener, so the crop result comes back here too.
     */
    protected BaseActivity.ActivityResultCallback activityResultListener
            = new BaseActivity.ActivityResultCallback() {
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 0x100) {
                // Result from camera.
                if (resultCode == Activity.RESULT_OK) {
                    if (captureFile != null && captureFile.exists()) {
                        // Evicts any cached image for the capture path, because the same file path
                        // is reused across captures and a stale decode could otherwise be shown.
                        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(captureFile));
                        Intent cropIntent = new Intent(ProfileSettingPresenter.this.view.getContext(), ImageCropActivity.class);
                        cropIntent.setData(Uri.fromFile(captureFile));
                        // Crop request: square 1:1 aspect, 750 by 750 output and PNG format, with
                        // the result written back over captureFile instead of being returned as
                        // data.
                        cropIntent.putExtra("crop", "true");
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", 750);
                        cropIntent.putExtra("outputY", 750);
                        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                        cropIntent.putExtra("return-data", false);
                        cropIntent.putExtra("darkTheme", true);

                        ((BaseActivity) view.getContext()).startActivityForCallback(
                                cropIntent, 0x102, activityResultListener);
                        KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                    }
                }
            } else if (requestCode == 0x101) {
                // Result from gallery.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked image is cropped from its own Uri, but the crop output still goes
                    // to captureFile, so the crop branch below can find it.
                    Uri image = data.getData();
                    Intent cropIntent = new Intent(view.getContext(), ImageCropActivity.class);
                    cropIntent.setData(image);
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 750);
                    cropIntent.putExtra("outputY", 750);
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    cropIntent.putExtra("return-data", false);
                    cropIntent.putExtra("darkTheme", true);

                    ((BaseActivity) view.getContext()).startActivityForCallback(
                            cropIntent, 0x102, activityResultListener);
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");
                }
            } else if (requestCode == 0x102) {
                // Result from cropping.
                if (resultCode == Activity.RESULT_OK
                        && captureFile != null && captureFile.exists()) {
                    KanasLogger.sendEvent("FINISH_AVATAR_SELECT");

                    // The size comes from the crop result extras and defaults to 0 when they are
                    // missing, so such a result fails the check below.
                    int width = data.getIntExtra("outputX", 0);
                    int height = data.getIntExtra("outputY", 0);
                    // Both sides must be at least 480. For example, 750 by 750 passes, while 400
                    // by 750 only shows the size message and keeps the old avatar.
                    if (width < 480 || height < 480) {
                        DialogUtil.createBuilder((BaseActivity) view.getContext())
                                .setMessage(view.getContext().getString(R.string.profile_avatar_size_message))
                                .setPositiveButton(R.string.profile_avatar_ok, null)
                                .show();
                    } else {
                        // The timestamped name gives each accepted crop its own file; the delete
                        // clears anything already at that path before the move.
                        avatarFile = new File(DoutianApp.filesDir, "avatar-" + System.currentTimeMillis() + ".png");
                        avatarFile.delete();
                        FileUtils.moveFile(captureFile, avatarFile);
                        view.showAvatar(avatarFile);
                        avatarChanged = true;
                    }
                } else {
                    // Also reached when the crop returned OK but captureFile is missing.
                    pendingAction.apply(null);
                }
            }
        }
    };

    /**
     * Updates and redisplays the gender only when it differs from the current value, so picking
     * the same gender again does not redraw the view.
     */
    public final void setGender(GenderType gender) {
        if (gender != this.gender) {
            this.gender = gender;
            this.view.showGender(this.gender);
        }
    }

    /**
     * Compares the value against the camera and gallery string resource ids; any other value opens
     * nothing and leaves pendingAction unchanged. The source is opened first and then stored as
     * pendingAction, so it can be retried after a cancelled crop.
     */
    final void onAvatarSourceSelected(int titleId) {
        if (titleId == R.string.from_camera) {
            openCamera();
            pendingAction = new Function() {
                @Override
                public final Object apply(Object obj) {
                    openCamera();
                    return null;
                }
            };
        } else if (titleId == R.string.from_gallery) {
            openGallery();
            pendingAction = new Function() {
                @Override
                public final Object apply(Object obj) {
                    openGallery();
                    return null;
                }
            };
        }
    }

    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Deletes any previous capture so that the exists check in the camera branch only sees a
        // file written by this capture.
        if (captureFile != null) {
            captureFile.delete();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        ((BaseActivity) this.view.getContext()).startActivityForCallback(
                intent, 0x100, activityResultListener);
    }

    public final void openGallery() {
        Intent intent = new Intent(view.getContext(), MediaSelectorActivity.class);
        intent.putExtra("MODE", 1);
        intent.putExtra("TITLE",
                view.getContext().getResources().getString(R.string.select_avatar));

        ((BaseActivity) this.view.getContext()).startActivityForCallback(
                intent, 0x101, activityResultListener);
    }

    /**
     * First step of the avatar save chain: it fetches an upload key for the avatar's file
     * extension, and AvatarUploadConsumer then uploads the file with it. The inline error handler
     * does the same as AvatarUploadErrorConsumer when this first request fails.
     */
    private void uploadAvatar(boolean dismissOnFinish) {
        String ext = FileUtils.getFileExtension(avatarFile.getAbsolutePath());
        DoutianApp.getApiService().getHeadImageUploadKey(ext).map(new ResponseMapper<>())
                .subscribe(new AvatarUploadConsumer(this, dismissOnFinish), new ErrorToastConsumer() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (view != null) {
                            view.showBirthdayEditor();
                        }
                        if (dismissOnFinish && view != null) {
                            view.popBackStack();
                        }
                    }
                });
    }

    /**
     * Builds the request only from fields of user that differ from currentUser, or from all of
     * them when currentUser is null. For example, if only the nickname changed, the JSON holds
     * just userName, plus key when an upload key is given.
     */
    final void submitProfile(User user, String key, boolean dismissOnFinish) {
        if (DoutianApp.currentUser != null) {
            DoutianApp.currentUser.isNewUser();
        }
        HashMap map = new HashMap();
        // saveProfile passes an empty key, so key is sent only by UserUpdateConsumer at the end of
        // the avatar chain.
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        if (currentUser == null || !TextUtils.equals(currentUser.getBirthDay(), user.getBirthDay())) {
            map.put("birthday", user.getBirthDay());
        }
        if (currentUser == null || !TextUtils.equals(currentUser.getNickName(), user.getNickName())) {
            map.put("userName", user.getNickName());
        }
        if (currentUser == null || currentUser.getGender() != user.getGender()) {
            map.put("gender", "" + user.getGender().mValue);
        }
        if (currentUser == null || !TextUtils.equals(currentUser.getSignature(), user.getSignature())) {
            map.put("signature", user.getSignature());
        }
        if (currentUser == null || !TextUtils.equals(currentUser.getLocale(), user.getLocale())) {
            map.put("position", user.getLocale());
        }
        // On success ProfileUpdateConsumer updates the view and the user state; on failure the
        // toast is shown and the view is popped only when dismissOnFinish is set.
        DoutianApp.getAccountApiService().updateProfile(JsonUtils.toJsonObject(map).toString())
                .map(new ResponseMapper<>())
                .subscribe(new ProfileUpdateConsumer(this), new ErrorToastConsumer() {
                    @Override
                    public final void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (view != null) {
                            view.showBirthdayEditor();
                        }
                        if (dismissOnFinish && view != null) {
                            view.popBackStack();
                        }
                    }
                });
    }

    /**
     * Rejects an empty nickname with a toast, then checks whether anything changed: avatarChanged,
     * a different nickname, or a non-null gender or non-empty birthday, locale or signature that
     * differs from currentUser. Null or empty fields count as unchanged, so clearing only the
     * signature pops back without a request.
     */
    public final void saveProfile() {
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(R.string.user_name_null_tips, new Object[0]);
            return;
        } else if (avatarChanged
                || !nickName.equals(currentUser.getNickName())
                || !(gender == null
                || gender == currentUser.getGender())
                || !(TextUtils.isEmpty(birthDay)
                || birthDay.equals(currentUser.getBirthDay()))
                || !(TextUtils.isEmpty(locale)
                || locale.equals(currentUser.getLocale()))
                || !(TextUtils.isEmpty(signature)
                || signature.equals(currentUser.getSignature()))) {
            view.showGenderEditor();
            // The image path is taken only if the cropped file still exists; otherwise the profile
            // is sent without a new avatar even when avatarChanged is set.
            boolean hasImage = avatarChanged && avatarFile != null && avatarFile.exists();
            if (hasImage) {
                uploadAvatar(true);
            } else {
                User user = new User();
                user.setGender(gender.mValue);
                user.setNickName(nickName);
                user.setBirthDay(birthDay);
                user.setUserId(DoutianApp.currentUser.getUserId());
                user.setLocale(locale);
                user.setSignature(signature);
                submitProfile(user, "", true);
            }
            return;
        }
        // Nothing differs from currentUser, so the screen is simply closed.
        view.popBackStack();
    }

    public final void attachView(ProfileEditView profileView) {
        super.attachView(profileView);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
