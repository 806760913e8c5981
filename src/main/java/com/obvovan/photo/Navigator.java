package com.obvovan.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.activity.BaseActivity;
import com.obvovan.activity.SettingActivity;
import com.obvovan.doutian.TextTag.TextTagSelectActivity;
import com.obvovan.doutian.collect.CollectDetailFragment;
import com.obvovan.doutian.collect.CollectEditActivity;
import com.obvovan.doutian.collect.CollectNoteListActivity;
import com.obvovan.doutian.detail.DetailActivity;
import com.obvovan.doutian.detail.DetailFragment;
import com.obvovan.doutian.login.LoginActivity;
import com.obvovan.doutian.login.LoginCaptchaActivity;
import com.obvovan.doutian.login.LoginPlatformsFragment;
import com.obvovan.doutian.login.OneKeyLoginActivity;
import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.TextTag;
import com.obvovan.doutian.photo.MessagePickPhotoActivity;
import com.obvovan.doutian.profile.ProfileActivity;
import com.obvovan.doutian.profile.UserListActivity;
import com.obvovan.doutian.profile.edit.UserInfoDetailEditActivity;
import com.obvovan.doutian.publish.LocationResponse;
import com.obvovan.doutian.publish.PublishActivity;
import com.obvovan.doutian.register.LoginEditProfileActivityV2;
import com.obvovan.doutian.setting.EditProfileActivity;
import com.obvovan.doutian.tag.TagNoteListActivity;
import com.obvovan.retrofit.tools.Urls;
import com.obvovan.util.AppPreferences;
import com.obvovan.webview.WebViewActivity;

/**
 * Starts the app's screens with the extras each of them reads.
 */
public class Navigator {

    /**
     * Someone who signed in through a third-party platform before gets the one-tap screen for it;
     * everyone else gets the dialog of login platforms over the screen, whose phone item opens the
     * phone login (the phone login itself where there is no screen to show it over).
     */
    public static void openLogin(Context context) {
        if (!TextUtils.isEmpty(AppPreferences.getLastThirdPlatform())) {
            context.startActivity(new Intent(context, OneKeyLoginActivity.class));
        } else if (context instanceof FragmentActivity) {
            new LoginPlatformsFragment().show(((FragmentActivity) context).getSupportFragmentManager(), "LoginPlatformsFragment");
        } else {
            openPhoneLogin(context);
        }
    }

    public static void openPhoneLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openCaptchaInput(Context context, String phone) {
        Intent intent = new Intent(context, LoginCaptchaActivity.class);
        intent.putExtra("phoneNum", phone);
        context.startActivity(intent);
    }

    /**
     * First login of a new account: the profile (nickname, avatar, gender, birthday) to fill in.
     */
    public static void openNewUserGuide(Context context) {
        context.startActivity(new Intent(context, LoginEditProfileActivityV2.class));
    }

    public static void openUserServiceProtocol(Context context) {
        openWebPage(context, Urls.URL_WEB_USER_SERVICE_PROTOCOL);
    }

    public static void openWebPage(Context context, String url) {
        context.startActivity(new WebViewActivity.IntentBuilder(context, url).build());
    }

    public static void openUserProfile(Context context, String userId) {
        context.startActivity(ProfileActivity.createIntent(context, userId));
    }

    /**
     * listType 1 lists the users followed, 2 the followers.
     */
    public static void openUserList(Context context, String userId, int listType) {
        context.startActivity(UserListActivity.createIntent(context, userId, listType));
    }

    public static void openProfileEdit(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    /**
     * The new signature comes back under "signature" with RESULT_OK.
     */
    public static void openSignatureEditor(Activity activity, int requestCode) {
        activity.startActivityForResult(UserInfoDetailEditActivity.createIntent(activity), requestCode);
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void openNoteDetail(Context context, Note note) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailFragment.NOTE_EXTRA, note);
        context.startActivity(intent);
    }

    /**
     * Opens the publish screen on the note. A publish screen already in the task gets it through
     * onNewIntent.
     */
    public static void openNoteEditor(Context context, Note note) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("note", note);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void openPublish(Context context) {
        if (DoutianApp.currentUser.isLogined()) {
            openPublish(context, null, null, 0);
        } else {
            openLogin(context);
        }
    }

    /**
     * Publishing starts at the photo picker. The extras of {@code extras} (a "textTag", say) go
     * along; with sourceFrom 1 the picker returns to the publish screen with the note when it
     * closes.
     */
    public static void openPublish(Context context, Intent extras, Note note, int sourceFrom) {
        Intent intent = new Intent(context, MessagePickPhotoActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (note != null) {
            intent.putExtra("note", note);
        }
        intent.putExtra("SOURCE_FROM", sourceFrom);
        context.startActivity(intent);
    }

    /**
     * The chosen tag comes back under "tag" with RESULT_OK, request code 1002. Tags near the
     * user are offered when a place is given.
     */
    public static void openTagPicker(BaseActivity activity, LocationResponse.Location location) {
        Intent intent = new Intent(activity, TextTagSelectActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("need_location_tag", location != null);
        activity.startActivityForResult(intent, 1002);
    }

    public static void openTag(Context context, TextTag textTag) {
        Intent intent = new Intent(context, TagNoteListActivity.class);
        intent.putExtra(TagNoteListActivity.TAG_EXTRA, textTag);
        context.startActivity(intent);
    }

    public static void openCollectDetail(Context context, String userId, String collectId) {
        Intent intent = new Intent(context, CollectNoteListActivity.class);
        intent.putExtra(CollectDetailFragment.EXTRA_USER_ID, userId);
        intent.putExtra(CollectDetailFragment.EXTRA_COLLECT_ID, collectId);
        context.startActivity(intent);
    }

    /**
     * A null info creates a new collection. The edited info comes back with RESULT_OK, request
     * code 1009.
     */
    public static void openCollectEdit(Activity activity, CollectInfo info) {
        activity.startActivityForResult(CollectEditActivity.newIntent(activity, info), 1009);
    }
}
