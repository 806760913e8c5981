/*
 * Checks whether a home-screen shortcut titled with the app's name exists by querying the
 * launcher's favorites table. It first looks among installed packages for a provider guarded by
 * the launcher read-settings permission and uses that provider's authority. Failing that, it picks
 * the launcher2 or launcher3 settings authority by SDK level. It then queries for rows whose title
 * equals the app name. Any exception yields false.
 */
package com.obvovan.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public final class ShortcutChecker {

    public static boolean hasLauncherShortcut() {
        try {
            Cursor cursor = null;
            ContentResolver resolver = DoutianApp.getInstance().getContentResolver();

            StringBuilder uri = new StringBuilder();
            String providerAuthority = findProviderAuthority(DoutianApp.getInstance(), "com.android.launcher.permission.READ_SETTINGS");
            uri.append("content://");
            if (TextUtils.isEmpty(providerAuthority)) {
                if (Build.VERSION.SDK_INT < 19) {
                    uri.append("com.android.launcher2.settings");
                } else {
                    uri.append("com.android.launcher3.settings");
                }
            } else {
                uri.append(providerAuthority);
            }
            uri.append("/favorites?notify=true");

            cursor = resolver.query(Uri.parse(uri.toString()), new String[]{"title"}, "title=? ", new String[]{DoutianApp.getInstance().getString(R.string.app_name)}, null);

            // Only the title is matched, so any favorites row titled with the app name counts,
            // whichever app created it.
            boolean hasShortCut = cursor != null && cursor.getCount() > 0;

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return hasShortCut;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    private static String findProviderAuthority(Context context, String permission) {
        // Without GET_PROVIDERS, info.providers stays null. The
        // first match wins, in the order the package manager lists packages.
        List<PackageInfo> pis = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (pis == null || pis.isEmpty()) {
            return null;
        }
        for (PackageInfo info : pis) {
            ProviderInfo providers[] = info.providers;
            if (providers != null && providers.length > 0) {
                for (ProviderInfo pi : providers) {
                    // A provider matches on either its read or its write permission, with the read
                    // permission checked first.
                    if (permission.equals(pi.readPermission)) {
                        return pi.authority;
                    }
                    if (permission.equals(pi.writePermission)) {
                        return pi.authority;
                    }
                }
            }
        }
        return null;
    }
}
