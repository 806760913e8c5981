/*
 * Looks up this app's own PackageInfo with no extra flags, turning a NameNotFoundException or a
 * null result into an absent Optional so callers need no exception handling.
 */
package com.kwai.kanas;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.common.base.Optional;

/**
 * The app's own package information.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static Optional<PackageInfo> getPackageInfo(Context context) {
        try {
            return Optional.fromNullable(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Optional.absent();
        }
    }
}
