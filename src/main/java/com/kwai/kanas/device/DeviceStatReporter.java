/*
 * Builds one device statistics event and passes it to StatLogger inside a StatPackage. The event
 * combines the collector's battery snapshot with fresh readings of display, memory, CPU, volume,
 * brightness, storage, telephony identifiers, notification setting and permissions. It runs on the
 * collector's executor, so the blocking work stays off the broadcast thread: CPU sampling sleeps
 * 100 ms per attempt, and directory sizing walks whole trees. Missing identifiers become empty
 * strings, and most failed measurements become zero instead of aborting the report.
 */
package com.kwai.kanas.device;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.shuzilm.core.Main;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.kuaishou.protobuf.log.stat.nano.ClientStat.DeviceStatEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat.NotificationSettingPackage;
import com.kuaishou.protobuf.log.stat.nano.ClientStat.StatPackage;
import com.kuaishou.protobuf.log.stat.nano.ClientStat.SwitchAuthorizationStatusPackage;
import com.kwai.kanas.log.stat.StatLogger;
import com.umeng.commonsdk.UMConfigure;
import com.velbeno.utility.io.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeviceStatReporter implements Runnable {
    private final DeviceStatCollector receiver;

    DeviceStatReporter(DeviceStatCollector receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        DeviceStatCollector collector = receiver;
        StatPackage statPackage = new StatPackage();
        Context context = collector.context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        DeviceStatEvent event = new DeviceStatEvent();
        event.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        event.model = Build.MODEL;
        event.densityDpi = displayMetrics.densityDpi;
        event.screenWidth = displayMetrics.widthPixels;
        event.screenHeight = displayMetrics.heightPixels;
        event.battery = collector.batteryLevel;
        event.batteryTemperature = collector.batteryTemperature;
        event.charging = collector.charging;
        event.shumengId = (String) Optional.fromNullable(Main.a(context)).or("");
        event.umengId = (String) Optional.fromNullable(UMConfigure.getUMIDString(context)).or("");
        // The Android ID is cached in a static field, so the settings lookup repeats only while it
        // keeps returning null.
        if (SystemInfoUtils.androidId == null) {
            SystemInfoUtils.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        event.androidId = (String) Optional.fromNullable(SystemInfoUtils.androidId).or("");
        long memoryTotal = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // MemoryInfo reports its total in bytes. Before API 16, or when that total is 0,
            // /proc/meminfo is used instead; it gives kB, and the shift by 10 converts to bytes
            // (3,906,000 kB << 10 = 3,999,744,000 bytes).
            memoryTotal = (long) SystemInfoUtils.getMemoryInfo(context)
                    .transform(MemoryTotalExtractor.INSTANCE).or(0L);
        }
        if (memoryTotal == 0) {
            memoryTotal = SystemInfoUtils.getTotalMemory() << 10;
        }
        long memoryAvailable = (long) SystemInfoUtils.getMemoryInfo(context)
                .transform(MemoryAvailableExtractor.INSTANCE).or(0L);
        // The shift by 20 turns bytes into MiB, so 3,999,744,000 bytes becomes 3,814.
        event.memory = (int) (memoryTotal >> 20);
        // This is available memory as a percentage of total: 1 GiB available of 4 GiB gives 25.0.
        // A zero total yields 0 instead of a division by zero.
        double memoryUsage = memoryTotal != 0L ? ((float) memoryAvailable * 1.0f / (float) memoryTotal) * 100 : 0.0d;
        event.cpuCores = SystemInfoUtils.getCpuCoreCount();
        event.memoryUsage = memoryUsage;
        float cpuUsage = 0.0f;
        // Takes up to five samples of about 100 ms each and stops at the first value in (0, 1].
        for (int i = 0; i < 5; ++i) {
            cpuUsage = SystemInfoUtils.getCpuUsage();
            if (cpuUsage > 0.0f && cpuUsage <= 1.0f) {
                break;
            }
        }
        // No valid sample after all attempts: clamp values above 1, otherwise fall back to 0
        if (!(cpuUsage > 0.0f && cpuUsage <= 1.0f)) {
            cpuUsage = cpuUsage > 1.0f ? 1.0f : 0.0f;
        }
        event.cpuUsage = cpuUsage;
        // The 0..1 music-volume ratio becomes a percentage. Brightness is a raw 0..255 setting, so
        // 128 gives about 50.2.
        event.volume = SystemInfoUtils.getVolumeRatio(context) * 100;
        event.brightness = SystemInfoUtils.getScreenBrightness(context) * 100 / 255.0f;
        event.usingEarphone = (boolean) Optional.fromNullable((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .transform(AudioManager::isWiredHeadsetOn)
                .or(false);
        // Sizes of the data partition in MiB; a failed StatFs read gives 0.
        event.diskAll = (int) (SystemInfoUtils.getTotalBytes(Environment.getDataDirectory()) >> 20);
        event.diskFree = (int) (SystemInfoUtils.getAvailableBytes(Environment.getDataDirectory()) >> 20);

        long appDiskUsed = 0L;
        // App disk usage sums the app's data directory (parent of the files dir), its external
        // directory (parent of the external cache, when one exists) and every extra directory from
        // the config.
        appDiskUsed += FileHelper.sizeOf(context.getFilesDir().getParentFile());

        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            appDiskUsed += FileHelper.sizeOf(externalCacheDir.getParentFile());
        }
        // The config must return a non-null array, because the loop iterates it directly.
        File[] files = collector.provider.getAppDiskUsageAdditionalDirs();
        for(File file : files){
            appDiskUsed += FileHelper.sizeOf(file);
        }


        event.appDiskUsed = (int) (appDiskUsed >> 20);
        event.imsi = (String) DeviceIdentifiers.getImsi(context).or("");
        List<String> imeis = new ArrayList<>();

        // getPhoneCount is called by reflection. A null result (method absent or the call failed)
        // falls back to one slot.
        Integer phoneCount = (Integer) ReflectionUtils.invokeMethod((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE),
                "getPhoneCount", new Object[0]);
        int slotCount = phoneCount == null ? 1 : phoneCount;
        int i = 0;
        // Per slot, three sources are tried: getDeviceId(slot), DeviceIdentifiers.getImei and
        // getImei(slot). The slot index is boxed to Integer, which ReflectionUtils matches to an
        // int parameter. Only the second and third results are checked against the list, so equal
        // getDeviceId values from two slots are both kept.
        while(i < slotCount) {
            String deviceId = (String)ReflectionUtils.invokeMethod((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE),
                    "getDeviceId", new Object[]{i});
            if(!TextUtils.isEmpty(deviceId)) {
                imeis.add(deviceId);
            }

            String imei = DeviceIdentifiers.getImei(i, context);
            if(!TextUtils.isEmpty(imei) && !imeis.contains(imei)) {
                imeis.add(imei);
            }

            String getImeiSlot = (String)ReflectionUtils.invokeMethod((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE),
                    "getImei", new Object[]{i});
            if(!TextUtils.isEmpty(getImeiSlot) && !imeis.contains(getImeiSlot)) {
                imeis.add(getImeiSlot);
            }

            ++i;
        }

        event.imeis = Iterables.toArray(imeis, String.class);
        NotificationSettingPackage settingPackage = new NotificationSettingPackage();
        // The notification setting is 0 before KitKat; otherwise it is 3 when notifications are
        // enabled and 2 when they are not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settingPackage.notificationCenterSetting = 0;
        } else {
            NotificationManagerCompat compat = NotificationManagerCompat.from(context);
            if (compat.areNotificationsEnabled()) {
                settingPackage.notificationCenterSetting = 3;
            } else {
                settingPackage.notificationCenterSetting = 2;
            }
        }
        event.notificationSetting = settingPackage;
        // Permission states are reported only from API 23, where runtime permissions exist. On
        // older versions the field stays unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            event.permissionAuthorizationStatus = new SwitchAuthorizationStatusPackage[]{
                    DeviceStatCollector.buildAuthorizationStatus("camera", collector.hasPermission(Manifest.permission.CAMERA)),
                    DeviceStatCollector.buildAuthorizationStatus("contacts", collector.hasPermission(Manifest.permission.READ_CONTACTS)),
                    DeviceStatCollector.buildAuthorizationStatus("location", collector.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)),
                    DeviceStatCollector.buildAuthorizationStatus("microphone", collector.hasPermission(Manifest.permission.RECORD_AUDIO)),
                    DeviceStatCollector.buildAuthorizationStatus("phone", collector.hasPermission(Manifest.permission.READ_PHONE_STATE)),
                    DeviceStatCollector.buildAuthorizationStatus("storage", collector.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
            };
        }

        statPackage.deviceStatEvent = event;
        StatLogger.log(statPackage);
    }
}
