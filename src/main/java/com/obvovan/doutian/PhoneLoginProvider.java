/*
 * LoginProvider for phone login that does no work of its own: login and logout do nothing, it
 * always reports itself as logged in and available, has no access token or auth code, and only
 * supplies the platform id "cosmic_phone", a localized label, an icon and type 2.
 */
package com.obvovan.doutian;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.activity.BaseActivity;

public class PhoneLoginProvider extends LoginProvider {

    private static final String TAG = PhoneLoginProvider.class.getName();

    public PhoneLoginProvider(Context context) {
        super(context);
    }

    @Override
    public final void logout() {
    }

    @Override
    public final void login(Context context, BaseActivity.ActivityResultCallback callback) {
    }

    /**
     * Fixed at true regardless of any login or logout call.
     */
    @Override
    public final boolean isLoggedIn() {
        return true;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    /**
     * Both token getters return null, so callers must handle a missing token for this provider.
     */
    @Override
    public final String getAccessToken() {
        return null;
    }

    @Override
    public final String getAuthCode() {
        return null;
    }

    @Override
    public final String getPlatformId() {
        return "cosmic_phone";
    }

    @Override
    public final String getLabel(Resources resources) {
        return resources.getString(R.string.phone_login);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.login_phone_icon;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
