/*
 * Keeps the signed-in account's tokens and profile both in fields and in a SharedPreferences file,
 * so they survive restarts. Setters change the field and stage the value on a shared editor;
 * startEdit opens a batch, and commitChanges writes it synchronously and posts a CacheSlot event,
 * so multi-field updates are written as one startEdit…commitChanges chain. Getters return the
 * in-memory field and reload it from preferences when it is empty or zero. Login state depends
 * only on whether a pass token exists. Login, security refresh and profile fetch all write through
 * this store, and logout removes the stored keys and resets the fields.
 */
package com.obvovan.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.Stream;
import com.obvovan.DoutianApp;
import com.obvovan.account.login.LoginProviders;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.doutian.model.UserInfo;
import com.obvovan.doutian.model.response.UserInfoResponse;
import com.obvovan.event.CacheSlot;
import com.obvovan.model.realm.RealmAuthor;
import com.obvovan.model.realm.RealmSeriesFeed;
import com.obvovan.model.response.LoginResponse;
import com.obvovan.model.response.SecurityResponse;
import com.obvovan.retrofit.consumer.ErrorToastConsumer;
import com.obvovan.util.AppExecutors;
import com.obvovan.util.LikeSyncUtils;
import com.obvovan.webview.WebCookieHelper;
import com.velbeno.retrofit.function.ResponseMapper;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前用户
 */
public class CurrentUser extends User {

    /**
     * Preference keys for the persisted fields; renaming one leaves the value saved under the old
     * key unreadable on devices that already stored it.
     */
    private static final String KEY_E_USER_ID = "cosmicEVideoUserId";
    private static final String KEY_USER_ID = "cosmicVideoUserId";
    private static final String KEY_BIRTHDAY = "cosmicVideoBirthDay";
    private static final String KEY_NICK_NAME = "cosmicVideoNickName";
    private static final String KEY_AVATAR = "cosmicVideoAvatar";
    private static final String KEY_SIGNATURE = "cosmicVideoSignature";
    private static final String KEY_LOCALE = "cosmicVideoLocale";
    private static final String KEY_GENDER = "cosmicVideoGender";
    private static final String KEY_PASS_TOKEN = "cosmicVideoPassToken";
    private static final String KEY_S_SECURITY = "cosmicVideoSSecurity";
    private static final String KEY_SECURITY_TOKEN = "cosmicVideoSecurityToken";
    private static final String KEY_USER_STATUS = "cosmicVideoUserStatus";

    /**
     * In-memory copies of the three tokens; the matching getters refill them from preferences
     * whenever they are null or empty.
     */
    public String mPassToken;
    public String mSsecurity;
    public String mSecurityToken;

    /**
     * Transient, so Java serialization skips them. mEditor is null when no batch is open and
     * non-null between startEdit and commitChanges.
     */
    private transient SharedPreferences mPrefs;
    private transient SharedPreferences.Editor mEditor;
    private List<LoginStatusChangeListener> mOnLoginStatusChangeListeners;
    /**
     * Each flag stays true while its network request is outstanding, so a repeat call made in that
     * window is ignored.
     */
    private boolean mSecurityUpdate;
    private boolean mHostUserInfoUpdate;
    /**
     * Held in memory only; unlike the profile fields it is never written to preferences.
     */
    private boolean mIsNewUser;

    /**
     * The base user starts with placeholder values, and the getters later fill them from storage.
     * The application context is used so the preferences handle does not keep an Activity alive.
     */
    public CurrentUser(Context context) {
        super(0, "", "", "", null, GenderType.MALE.mValue, 1);
        this.mPrefs = context.getApplicationContext().getSharedPreferences(DoutianApp.appDirName, Context.MODE_MULTI_PROCESS);
        initData();
    }

    /**
     * Runs only when a pass token is already stored. It warms each cached field, syncs local
     * likes, and starts a security refresh with fetchUserInfo true, so the profile is also
     * reloaded from the server.
     */
    private void initData() {
        if (isLogined()) {
            getToken();
            getSecurityToken();
            getSsecurity();
            getUserId();
            getEUserId();
            getNickName();
            getAvatar();
            getLocale();
            getGender();
            getUserStatus();
            getSignature();
            LikeSyncUtils.syncLocalLikes();
            updateSecurity(true);
        }
    }

    /**
     * Commits any pending editor first, so staged writes are not lost when it is replaced. Because
     * commitChanges sets mEditor to null, ensureUserPreference then creates a fresh editor.
     * Returns this for chaining setters.
     */
    public synchronized CurrentUser startEdit() {
        commitChanges();
        ensureUserPreference();
        return this;
    }

    /**
     * commit() writes to disk before returning. Clearing mEditor makes the next write open a new
     * batch. CacheSlot is posted even when nothing was pending.
     */
    public synchronized void commitChanges(){
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
        EventBus.getDefault().post(new CacheSlot());
    }

    /**
     * Recreates the preferences and editor when either is missing; getters call it too, so a plain
     * read can leave an open editor behind.
     */
    public void ensureUserPreference() {
        if ((mPrefs == null) || (mEditor == null)) {
            reload();
        }
    }

    /**
     * Uses the application singleton's context, not the one passed to the constructor, and always
     * replaces mEditor with a new, empty editor.
     */
    public void reload() {
        mPrefs = DoutianApp.getInstance().getApplicationContext().getSharedPreferences(DoutianApp.appDirName, Context.MODE_MULTI_PROCESS);
        mEditor = mPrefs.edit();
    }

    /**
     * If no batch is open, one is opened here. A lone setter call only stages the value; it
     * reaches disk at the next commitChanges or startEdit.
     */
    private CurrentUser updateStringField(String key, String value) {
        if (mEditor == null) {
            startEdit();
        }
        mEditor.putString(key, value);
        return this;
    }

    private CurrentUser updateBooleanField(String key, boolean value) {
        if (mEditor == null) {
            startEdit();
        }
        mEditor.putBoolean(key, value);
        return this;
    }

    private CurrentUser updateLongField(String key, long value) {
        if (mEditor == null) {
            startEdit();
        }
        mEditor.putLong(key, value);
        return this;
    }

    private CurrentUser updateIntField(String key, int value) {
        if (mEditor == null) {
            startEdit();
        }
        mEditor.putInt(key, value);
        return this;
    }

    /**
     * Each reader first makes sure a preferences handle exists, then returns the stored value or
     * the given default.
     */
    private String getStringValue(String key, String defValue) {
        ensureUserPreference();
        return mPrefs.getString(key, defValue);
    }

    private boolean getBooleanValue(String key, boolean defValue) {
        ensureUserPreference();
        return mPrefs.getBoolean(key, defValue);
    }

    private int getIntegerValue(String key, int defValue) {
        ensureUserPreference();
        return mPrefs.getInt(key, defValue);
    }

    private long getLongValue(String key, long defValue) {
        ensureUserPreference();
        return mPrefs.getLong(key, defValue);
    }

    /**
     * Each token setter updates its field at once and stages the same value for storage.
     */
    public CurrentUser setSecurityToken(String securityToken) {
        this.mSecurityToken = securityToken;
        return updateStringField(KEY_SECURITY_TOKEN, securityToken);
    }

    public CurrentUser setPassToken(String passToken) {
        this.mPassToken = passToken;
        return updateStringField(KEY_PASS_TOKEN, passToken);
    }

    public CurrentUser setSsecurity(String sSecurity) {
        this.mSsecurity = sSecurity;
        return updateStringField(KEY_S_SECURITY, sSecurity);
    }

    /**
     * The overrides update the base-class field through super, then stage the value under the
     * matching key, and return CurrentUser so chains keep this type.
     */
    @Override
    public CurrentUser setUserId(long userId) {
        super.setUserId(userId);
        return updateLongField(KEY_USER_ID, userId);
    }

    @Override
    public CurrentUser setEUserId(String eUserId) {
        super.setEUserId(eUserId);
        return updateStringField(KEY_E_USER_ID, eUserId);
    }

    @Override
    public CurrentUser setNickName(String nickName) {
        super.setNickName(nickName);
        return updateStringField(KEY_NICK_NAME, nickName);
    }

    @Override
    public CurrentUser setBirthDay(String birthDay) {
        super.setBirthDay(birthDay);
        return updateStringField(KEY_BIRTHDAY, birthDay);
    }

    @Override
    public CurrentUser setAvatar(String avatar) {
        super.setAvatar(avatar);
        return updateStringField(KEY_AVATAR, avatar);
    }

    @Override
    public CurrentUser setSignature(String signature) {
        super.setSignature(signature);
        return updateStringField(KEY_SIGNATURE, signature);
    }

    @Override
    public CurrentUser setLocale(String locale) {
        super.setLocale(locale);
        return updateStringField(KEY_LOCALE, locale);
    }

    @Override
    public CurrentUser setGender(String gender) {
        super.setGender(gender);
        return updateStringField(KEY_GENDER, gender);
    }

    @Override
    public CurrentUser setUserStatus(int userStatus) {
        super.setUserStatus(userStatus);
        return updateIntField(KEY_USER_STATUS, userStatus);
    }

    /**
     * Reads from storage only while the field is null or empty, and returns null if no token was
     * ever saved.
     */
    public String getToken() {
        if (TextUtils.isEmpty(mPassToken)) {
            mPassToken = getStringValue(KEY_PASS_TOKEN, null);
        }
        return mPassToken;
    }

    /**
     * Converts the stored string through GenderType.of, so an unmatched or missing value becomes
     * UNKNOWN.
     */
    @Override
    public GenderType getGender() {
        if (TextUtils.isEmpty(mGender)) {
            mGender = getStringValue(KEY_GENDER, null);
        }
        return GenderType.of(mGender);
    }

    /**
     * Zero means "not loaded yet"; the stored default is also 0, so an account with no saved id
     * stays 0.
     */
    @Override
    public long getUserId() {
        if (mUserId == 0) {
            mUserId = getLongValue(KEY_USER_ID, 0);
        }
        return mUserId;
    }

    /**
     * Unlike the other string getters, this one defaults to "" rather than null when nothing is
     * stored.
     */
    @Override
    public String getEUserId() {
        if (TextUtils.isEmpty(mEUserId)) {
            mEUserId = getStringValue(KEY_E_USER_ID, "");
        }
        return mEUserId;
    }

    @Override
    public String getNickName() {
        if (TextUtils.isEmpty(mNickName)) {
            mNickName = getStringValue(KEY_NICK_NAME, null);
        }
        return mNickName;
    }

    @Override
    public String getSignature() {
        if (TextUtils.isEmpty(mSignature)) {
            mSignature = getStringValue(KEY_SIGNATURE, null);
        }
        return mSignature;
    }

    /**
     * Returns the birthday exactly as stored, with no reformatting.
     */
    public String getBirthDayStandard() {
        if (TextUtils.isEmpty(mBirthDay)) {
            mBirthDay = getStringValue(KEY_BIRTHDAY, null);
        }
        return mBirthDay;
    }

    /**
     * Tries to rewrite the stored birthday as yyyy-MM-dd. If parsing fails, the exception is
     * printed and the stored string is returned unchanged.
     */
    @Override
    public String getBirthDay() {
        String birthDay = getBirthDayStandard();
        if (!TextUtils.isEmpty(birthDay) && birthDay.contains("")) {
            try {
                Date date = new SimpleDateFormat("").parse(birthDay);
                birthDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return birthDay;
    }

    @Override
    public String getAvatar() {
        if (TextUtils.isEmpty(mAvatar)) {
            mAvatar = getStringValue(KEY_AVATAR, null);
        }
        return mAvatar;
    }

    @Override
    public String getLocale() {
        if (TextUtils.isEmpty(mLocale)) {
            mLocale = getStringValue(KEY_LOCALE, null);
        }
        return mLocale;
    }

    public String getSecurityToken() {
        if (TextUtils.isEmpty(mSecurityToken)) {
            mSecurityToken = getStringValue(KEY_SECURITY_TOKEN, null);
        }
        return mSecurityToken;
    }

    public String getSsecurity() {
        if (TextUtils.isEmpty(mSsecurity)) {
            mSsecurity = getStringValue(KEY_S_SECURITY, null);
        }
        return mSsecurity;
    }

    /**
     * mUserStatus is a boxed Integer; 0 means "not loaded", and the int read from storage is
     * autoboxed back into it.
     */
    @Override
    public int getUserStatus() {
        if (mUserStatus.intValue() == 0) {
            mUserStatus = getIntegerValue(KEY_USER_STATUS, 0);
        }
        return mUserStatus;
    }

    /**
     * True when a non-empty pass token is in memory or in storage; nothing else is checked.
     */
    public boolean isLogined() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Writes tokens, ids and profile in one batch. DoutianApp.TRUE_FLAG chooses which of the two
     * response security tokens is kept. When the response has no user, profile strings become ""
     * and the status becomes -1. Local likes are synced after the commit.
     */
    public void updateFromLoginResponse(LoginResponse response) {
        startEdit()
                .setPassToken(response.mPassToken)
                .setSecurityToken(DoutianApp.TRUE_FLAG ? response.mSecurityTokenAmazing : response.mSecurityTokenCosmic)
                .setSsecurity(response.mSSecurity)
                .setUserId(response.mUserId)
                .setEUserId(response.mEUserId)
                .setNickName(response.mUser != null ? response.mUser.mNickName : "")
                .setBirthDay(response.mUser != null ? response.mUser.mBirthDay : "")
                .setAvatar(response.mUser != null ? response.mUser.mAvatar : "")
                .setSignature(response.mUser != null ? response.mUser.mSignature : "")
                .setLocale(response.mUser != null ? response.mUser.mLocale : "")
                .setGender(response.mUser != null ? response.mUser.mGender : "")
                .setUserStatus(response.mUser != null ? response.mUser.mUserStatus.intValue() : -1)
                .commitChanges();
        setLoginStatus(true);
        LikeSyncUtils.syncLocalLikes();
    }

    /**
     * Refreshes only the profile fields; tokens and ids stay as they are.
     */
    public void updateFromUser(User user) {
        startEdit()
                .setNickName(user.mNickName)
                .setAvatar(user.mAvatar)
                .setSignature(user.mSignature)
                .setLocale(user.mLocale)
                .setGender(user.mGender)
                .setBirthDay(user.mBirthDay)
                .commitChanges();
    }

    /**
     * Maps the server's field names onto the profile: mUserName to nickname, mHeadUrl to avatar,
     * and mPosition to locale.
     */
    public void updateFromUser(UserInfo user) {
        startEdit()
                .setNickName(user.mUserName)
                .setAvatar(user.mHeadUrl)
                .setBirthDay(user.mBirthDay)
                .setSignature(user.mSignature)
                .setLocale(user.mPosition)
                .setGender(user.mGender)
                .commitChanges();
    }

    /**
     * Replaces only the three token fields, using the same TRUE_FLAG choice as login.
     */
    public void updateFromSecurityResponse(SecurityResponse response) {
        startEdit()
                .setPassToken(response.mPassToken)
                .setSecurityToken(DoutianApp.TRUE_FLAG ? response.mSecurityTokenAmazing : response.mSecurityTokenCosmic)
                .setSsecurity(response.mSSecurity)
                .commitChanges();
    }

    public void updateSecurity() {
        updateSecurity(false);
    }

    public void setIsNewUser(boolean isNewUser) {
        this.mIsNewUser = isNewUser;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    /**
     * Sends the current pass token to the account API. The flag is cleared on success and on
     * error, so a later call can try again. The response is applied only if the user is still
     * logged in, so a logout during the request is not undone. With fetchUserInfo true, the
     * profile fetch is chained after the new tokens are saved.
     */
    public void updateSecurity(boolean fetchUserInfo) {
        if (!mSecurityUpdate) {
            mSecurityUpdate = true;
            DoutianApp.getAccountApiService()
                    .updateSecurity(DoutianApp.getApiHost(), getToken())
                    .map(new ResponseMapper<SecurityResponse>())
                    .subscribe(securityResponse -> {
                        mSecurityUpdate = false;
                        if (isLogined()) {
                            updateFromSecurityResponse(securityResponse);
                            if (fetchUserInfo) {
                                updateHostUserInfo();
                            }
                        }
                    }, new ErrorToastConsumer() {
                        @Override
                        public final void accept(Throwable throwable) throws Exception {
                            mSecurityUpdate = false;
                            super.accept(throwable);
                        }
                    });

        }

    }

    /**
     * Does nothing unless a positive user id is known. It uses the same in-flight flag pattern as
     * updateSecurity, and updates the profile only when still logged in and the response holds
     * user info.
     */
    public void updateHostUserInfo() {
        if (!mHostUserInfoUpdate) {
            final long userId = getUserId();
            if (userId > 0) {
                mHostUserInfoUpdate = true;
                DoutianApp.getApiService().getUserInfo(userId)
                        .map(new ResponseMapper<UserInfoResponse>())
                        .subscribe(response -> {
                            mHostUserInfoUpdate = false;
                            if (isLogined() && response != null && response.mUserInfo != null) {
                                updateFromUser(response.mUserInfo);
                            }
                        }, new ErrorToastConsumer() {
                            @Override
                            public final void accept(Throwable throwable) throws Exception {
                                mHostUserInfoUpdate = false;
                                super.accept(throwable);
                            }
                        });
            }
        }
    }

    /**
     * Resets the security flag so the next login can refresh at once. Removals go through a
     * separate editor and apply(), which writes in the background, not through the shared mEditor.
     * The in-memory fields are cleared after onLogout.
     */
    public void logout() {
        mSecurityUpdate = false;
        ensureUserPreference();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(KEY_NICK_NAME);
        editor.remove(KEY_S_SECURITY);
        editor.remove(KEY_AVATAR);
        editor.remove(KEY_GENDER);
        editor.remove(KEY_LOCALE);
        editor.remove(KEY_PASS_TOKEN);
        editor.remove(KEY_SECURITY_TOKEN);
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_E_USER_ID);
        editor.remove(KEY_USER_STATUS);
        editor.apply();
        onLogout();
        mPassToken = null;
        mSecurityToken = null;
        mSsecurity = null;
        mUserId = 0;
        mEUserId = null;
        mNickName = null;
        mAvatar = null;
        mLocale = null;
        mGender = null;
        mUserStatus = 0;
        setLoginStatus(false);
    }

    /**
     * Clears web cookies, logs out every provider LoginProviders creates, then clears cached
     * likes. Any exception is printed and swallowed, so logout still goes on to reset the fields.
     */
    private void onLogout(){
        com.c.logging.Logs.tag("").debugObject("User Logout");
        try {
            WebCookieHelper.clearCookies();
            List<LoginProvider> providers = LoginProviders.createProviders(DoutianApp.getInstance(), false);
            if (providers.size() > 0) {
                Stream.of(providers).forEach((Consumer<LoginProvider>) LoginProvider::logout);
            }
            clearCache();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs on AppExecutors.executor. The Realm instance is opened, used and closed inside the
     * runnable because Realm instances are bound to the thread that opened them. One transaction
     * resets the flag on matching series feeds and unlikes every liked author.
     */
    private void clearCache() {
        AppExecutors.executor.execute(new Runnable() {
            @Override
            public void run() {
                Realm defaultInstance = Realm.getDefaultInstance();
                defaultInstance.beginTransaction();
                Stream.of(
                        defaultInstance.where(RealmSeriesFeed.class)
                                .equalTo("", Boolean.TRUE).findAll())
                        .forEach(realmSeriesFeed -> {
                            realmSeriesFeed.setPlaceHolder(false);
                        });
                Stream.of(defaultInstance.where(RealmAuthor.class).equalTo("mIsLiked", Boolean.TRUE).findAll())
                        .forEach(realmAuthor -> {
                            realmAuthor.setLiked(false);
                        });
                defaultInstance.commitTransaction();
                defaultInstance.close();
            }
        });
    }

    /**
     * Walks the registered listeners from last to first; when none were ever added the list is
     * null and nothing happens.
     */
    private void setLoginStatus(final boolean isLogined){
        if (mOnLoginStatusChangeListeners != null) {
            for (int i = mOnLoginStatusChangeListeners.size() - 1; i >= 0; i--) {
                mOnLoginStatusChangeListeners.get(i);
            }
        }
    }


    /**
     * Creates the list on first use; the same listener can be added more than once.
     */
    public void addOnLoginStatusChangeListener(LoginStatusChangeListener loginStatusChangeListener) {
        if (mOnLoginStatusChangeListeners == null) {
            mOnLoginStatusChangeListeners = new ArrayList<>();
        }
        mOnLoginStatusChangeListeners.add(loginStatusChangeListener);
    }

    /**
     * Ignores null; List.remove drops only the first matching entry.
     */
    public void removeOnLoginStatusChangeListener(LoginStatusChangeListener loginStatusChangeListener) {
        if (mOnLoginStatusChangeListeners != null && loginStatusChangeListener != null)
            mOnLoginStatusChangeListeners.remove(loginStatusChangeListener);
    }

    public void clearOnLoginStatusChangeListener() {
        if (mOnLoginStatusChangeListeners != null) {
            mOnLoginStatusChangeListeners.clear();
        }
    }

    /**
     * Declares no methods; registered instances are only held in the list.
     */
    public interface LoginStatusChangeListener {
    }
}
