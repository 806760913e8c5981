package com.kwai.kanas.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.common.base.Optional;

/**
 * The phone's subscriber and device ids, absent or null where the system or a missing
 * permission keeps them back.
 */
final class DeviceIdentifiers {

    private DeviceIdentifiers() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    static Optional<String> getImsi(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager == null ? Optional.<String>absent() : Optional.fromNullable(telephonyManager.getSubscriberId());
        } catch (RuntimeException e) {
            return Optional.absent();
        }
    }

    /**
     * The IMEI of the SIM slot, read the way the system version allows.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    static String getImei(int slot, Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getImei(slot);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return telephonyManager.getDeviceId(slot);
            }
            return telephonyManager.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
